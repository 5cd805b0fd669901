/*
 * Lists this host's non-loopback IPv4 addresses, filtered by whether they are site-local, and main
 * prints them all.
 */
package com.talvalia.netty.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class NetUtil {
	/**
	 * 获取所有IP
	 * 
	 * @param side
	 *            0 内网; 1 外网;2 内外网都包含
	 */
	public static List<String> getAllIps(int side) {
		List<String> ipList;
		ipList = new LinkedList<String>();
		try {
			Enumeration<NetworkInterface> networkInterfaceList = NetworkInterface.getNetworkInterfaces();
			InetAddress inetAddress = null;
			while (networkInterfaceList.hasMoreElements()) {
				NetworkInterface networkInterface = networkInterfaceList.nextElement();
				Enumeration<InetAddress> inetAddressList = networkInterface.getInetAddresses();
				while (inetAddressList.hasMoreElements()) {
					inetAddress = inetAddressList.nextElement();
					// IPv6 and loopback addresses are skipped before side is checked, so every
					// side value excludes them.
					if (inetAddress != null && inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
						// Site-local means Inet4Address.isSiteLocalAddress(), the 10/8, 172.16/12
						// and 192.168/16 private ranges. A side other than 0, 1 or 2 matches no
						// case and yields an empty list.
						switch (side) {
						case 0:
							if (inetAddress.isSiteLocalAddress())// 内网地址
							{
								ipList.add(inetAddress.getHostAddress());
							}
							break;
						case 1:
							if (!inetAddress.isSiteLocalAddress())// 外网地址
							{
								ipList.add(inetAddress.getHostAddress());
							}
							break;
						case 2:
							ipList.add(inetAddress.getHostAddress());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// On failure the error is printed and whatever was collected before it is still
			// returned, never null.
			System.out.println("获取IP错误:" + e.getMessage());
		}
		return ipList;
	}
	public static void main(String[] args) {
		List<String> ips = getAllIps(2);
		for(String ip:ips)
		{
			System.out.println(ip);
		}
	}
}
