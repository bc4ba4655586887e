package com.mx.talbetia.lord.remote.api;

public class ServerUrls {
	public static String uappUrl = "http://203.0.113.10/bmw.php/Uapp/index/";//0
	public static String userUrl = "http://203.0.113.10/bmw.php/User/index";//1
	public static String ucUrl = "http://203.0.113.10/bmw.php/Uc/index";//2
	public static String jifenUrl = "http://203.0.113.10/bmw.php/Jifen/index/";//3
	public static String pullUrl = "http://203.0.113.10/bmw.php/Pull/index/";//4
	public static String shoperUrl = "http://203.0.113.10/bmw.php/Shoper/index/";//5
	public static String activityUrl = "http://203.0.113.10/bmw.php/Activity/index/";//6
	public static String getDirUrl = "http://203.0.113.10/bmw.php/Getdir/index/uid/";//7
	public static String twoCodeUrl = "http://open.store-host.example/index2.php/Open/twoCode/type/s/uid/";//8
	public static String shopUcUrl="http://203.0.113.20/index.php/shop/uc/index/";
	public static String shopGoodUrl="http://203.0.113.20/index.php/shop/good/index/";
	public static String progoodUrl="http://203.0.113.10/bmw.php/Progood/index/";
}
