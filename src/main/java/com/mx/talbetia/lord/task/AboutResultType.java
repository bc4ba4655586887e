package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 解析 ABOUT 响应所用的类型标记
 */
class AboutResultType extends TypeToken<HashMap<String, Object>> {
}
