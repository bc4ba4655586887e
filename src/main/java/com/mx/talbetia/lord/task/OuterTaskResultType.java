package com.mx.talbetia.lord.task;

import com.a.a.c.a_2;

import java.util.HashMap;

class OuterTaskResultType extends a_2<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final HomeGoodsResponse owner;
	OuterTaskResultType(HomeGoodsResponse owner){
		this.owner = owner;
	}
}
