/*
 * Lists four outcomes; UnknowResult comes first, so its ordinal is 0.
 */
package com.ss.game2;

/**
 * 公主判定结果
 */
public enum ResultType {
	UnknowResult,
	GameStartResult,
	FalseGongZhuResult,
	TrueGongZhuResult
}
