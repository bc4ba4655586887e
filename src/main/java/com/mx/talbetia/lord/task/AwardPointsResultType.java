/*
 * Gson type token for HashMap<String, Object>; the constructor only stores the AwardPointsTask it
 * receives.
 */
package com.mx.talbetia.lord.task;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class AwardPointsResultType extends TypeToken<HashMap<String, Object>>{
	@SuppressWarnings("unused")
	final AwardPointsTask owner;
	AwardPointsResultType(AwardPointsTask owner){
		this.owner = owner;
	}
}
