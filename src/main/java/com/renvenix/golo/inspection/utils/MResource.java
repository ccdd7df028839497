/*
 * Resolves a resource id from its type and name in the context's own package at run time,
 * returning 0 when nothing matches.
 */
package com.renvenix.golo.inspection.utils;

import android.content.Context;

/**
 * 按名称查找资源 id（诊断模块不依赖宿主应用的 R 类）
 */
public class MResource {

	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
