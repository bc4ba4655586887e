package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 解析响应所用的类型标记
 */
class ServiceResultType extends TypeToken<HashMap<String, Object>> {
}
