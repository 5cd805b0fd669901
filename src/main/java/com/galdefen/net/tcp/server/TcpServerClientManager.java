/*
 * Keeps the live clients in a map keyed by session id. Every method synchronizes on the manager,
 * since the accept thread, the client reader threads, the write thread and stop all use it.
 */
package com.galdefen.net.tcp.server;

import com.galdefen.net.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TcpServerClientManager {

	private Map<String,TcpServerClient> clientMap = new HashMap<>();

	public synchronized void addClient(String key,TcpServerClient clientConnection){
		// A duplicate key replaces the old entry, and the old client is not stopped.
		if(clientMap.containsKey(key)){
			removeClient(key);
		}
		clientMap.put(key, clientConnection);
		Logger.info("服务器端添加客户端:"+ key);
	}

	public synchronized void removeClient(String key){
		if(clientMap.containsKey(key)){
			clientMap.remove(key);
			Logger.info("服务器端移除客户端:"+key);
		}
	}

	public synchronized TcpServerClient getClient(String key){
		return clientMap.containsKey(key)? clientMap.get(key):null;
	}

	/**
	 * Returns a new list, so callers can iterate over it while clients remove themselves.
	 */
	public synchronized List<TcpServerClient> getClients(){
		List<TcpServerClient> list = new LinkedList<>();
		for(TcpServerClient tsc: clientMap.values()){
			list.add(tsc);
		}
		return list;
	}

}
