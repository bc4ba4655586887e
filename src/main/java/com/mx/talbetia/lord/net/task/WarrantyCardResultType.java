package com.mx.talbetia.lord.net.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 解析 UWARRANTY 响应所用的类型标记
 */
class WarrantyCardResultType extends TypeToken<HashMap<String, Object>> {
}
