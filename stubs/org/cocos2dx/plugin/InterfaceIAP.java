// Stand-in for cocos2d-x plugin-x's InterfaceIAP: the members that the payment plug-ins override.
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceIAP {
	public void configDeveloperInfo(Hashtable<String, String> cpInfo);
	public void payForProduct(Hashtable<String, String> cpInfo);
	public void setDebugMode(boolean debug);
	public String getSDKVersion();
	public String getPluginVersion();
	public String getNoneVerifiedReceipt();
	public void removeNoneVerifiedReceipt(String receipt);
}
