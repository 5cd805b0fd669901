/*
 * Lists the host's non-loopback IPv4 addresses by walking every network interface and each of its
 * addresses. The side argument picks which of them to keep, and each match and the final count are
 * printed.
 */
package com.galdefen.net.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

/**
 * 网络IP地址相关工具类
 */
public class IPUtil {

	/**
	 * 获取网络地址列表
	 * @param side 获取IP侧:0 内网 1外网 2所有,
	 * @return IP地址列表
	 */
    public static List<String> getAllIps(int side)  
    {       
    List<String> ipList=new LinkedList<String>();
        try  {  
            Enumeration<NetworkInterface> networkInterfaceList = NetworkInterface.getNetworkInterfaces();  
            while(networkInterfaceList.hasMoreElements())  { 
            	NetworkInterface networkInterface = networkInterfaceList.nextElement();  
                
                Enumeration<InetAddress> inetAddressList = networkInterface.getInetAddresses();  
                while(inetAddressList.hasMoreElements()) { 
                    InetAddress inetAddress = inetAddressList.nextElement();   
                    // IPv6 and loopback addresses are skipped for every side value.
                    if(inetAddress!=null&&inetAddress instanceof Inet4Address&&!inetAddress.isLoopbackAddress()) { 
                    	// A side value other than 0, 1 or 2 matches no case, so the list comes
                    	// back empty.
                    	switch(side)
                    	{
                    	case 0:
                    	{
                    		if(inetAddress.isSiteLocalAddress()) 
                            { 
                                ipList.add(inetAddress.getHostAddress()); 
                                System.out.println("内网地址:"+inetAddress.getHostAddress());
                            } 
                    	}
                    	break;
                    	case 1:
                    	{
                    		// Any other IPv4 address counts as side 1, including link-local
                    		// 169.254.x.x addresses.
                    		if(!inetAddress.isSiteLocalAddress()) 
                            { 
                                ipList.add(inetAddress.getHostAddress()); 
                                System.out.println("外网地址:"+inetAddress.getHostAddress());
                            } 
                    	}
                    	break;
                    	case 2:
                    	{
                    		ipList.add(inetAddress.getHostAddress());
                    		System.out.println("所有地址:"+inetAddress.getHostAddress());
                    	}
                    	break;
                    	
                    	} 
                    } 
                }  
            }  
        }  catch(   Exception e)  {  
            // On an exception the addresses found so far are still returned.
            e.printStackTrace();  
        } 
        System.out.println("获取到的IP总个数:"+ipList.size());
		return ipList;  
    }  
    
	public static void main(String[] args) throws Exception{
		getAllIps(0);
	}

	
}
