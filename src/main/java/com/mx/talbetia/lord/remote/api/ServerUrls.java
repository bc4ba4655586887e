/*
 * Holds the server endpoints as static fields. Each is passed once through server() when the class
 * loads, so one system property can redirect every request to another host.
 */
package com.mx.talbetia.lord.remote.api;

public class ServerUrls {
	public static String uappUrl = server("http://203.0.113.10/bmw.php/Uapp/index/");//0
	public static String userUrl = server("http://203.0.113.10/bmw.php/User/index");//1
	public static String ucUrl = server("http://203.0.113.10/bmw.php/Uc/index");//2
	public static String jifenUrl = server("http://203.0.113.10/bmw.php/Jifen/index/");//3
	public static String pullUrl = server("http://203.0.113.10/bmw.php/Pull/index/");//4
	public static String shoperUrl = server("http://203.0.113.10/bmw.php/Shoper/index/");//5
	public static String activityUrl = server("http://203.0.113.10/bmw.php/Activity/index/");//6
	public static String getDirUrl = server("http://203.0.113.10/bmw.php/Getdir/index/uid/");//7
	public static String twoCodeUrl = server("http://open.store-host.example/index2.php/Open/twoCode/type/s/uid/");//8
	public static String shopUcUrl= server("http://203.0.113.20/index.php/shop/uc/index/");
	public static String shopGoodUrl= server("http://203.0.113.20/index.php/shop/good/index/");
	public static String progoodUrl= server("http://203.0.113.10/bmw.php/Progood/index/");

	/** 设置了 shop.server（如 http://127.0.0.1:8080）时，用它替换地址中的协议和主机 */
	static String server(String url) {
		// The property is read only during class loading through the field initializers, so it
		// must be set before ServerUrls is first touched.
		String server = System.getProperty("shop.server");
		return server == null ? url : server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
}
