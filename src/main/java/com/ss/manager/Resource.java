/*
 * Declares no members; ListItem holds one for animation items (type 1).
 */
package com.ss.manager;

public final class Resource
{
}
