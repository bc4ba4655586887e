/*
 * Factory for Apache HTTP clients with explicit connect and read timeouts.
 */
package com.mx.talbetia.lord.remote.api;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TimeoutHttpClient extends DefaultHttpClient{
	
    /**
	 * 创建指定超时时间的 HttpClient
	 * @param connectionTimeout 连接超时时间
	 * @param socketTimeout 执行时间
	 */
	public DefaultHttpClient createClient(int connectionTimeout,int socketTimeout){
		// createClient uses no state of this object and returns a separate DefaultHttpClient. The
		// tasks here construct a TimeoutHttpClient only to call it.
		BasicHttpParams params = new BasicHttpParams();
		//Set the timeout in milliseconds until a connection is established. 
		//The default value is zero, that means the timeout is not used. 
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);

		//Set the default socket timeout (SO_TIMEOUT) in milliseconds   
		//which is the timeout for waiting for data. 
		HttpConnectionParams.setSoTimeout(params, socketTimeout); 

		// Both values are in milliseconds, and the tasks pass 15000 for each.
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		return httpClient;
	}

	
}
