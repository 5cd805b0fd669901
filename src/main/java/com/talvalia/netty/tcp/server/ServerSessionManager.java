package com.talvalia.netty.tcp.server;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide static registry of client contexts, keyed by the channel's long id text, shared by
 * every server instance. The methods are synchronized: the event loop threads of all channels
 * add and remove contexts at once.
 */
public class ServerSessionManager {

    private static Map<String,ChannelHandlerContext> map = new HashMap<String,ChannelHandlerContext>();

    private ServerSessionManager(){}

    /**
     *
     * @param tokenId client,key:ctx.channel().id().asLongText()
     * @param ctx client,value:ctx
     */
    public static synchronized void add(String tokenId,ChannelHandlerContext ctx){
        // Re-adding an id that is already present closes the old context before storing the new
        // one.
        if(map.containsKey(tokenId)){
            del(tokenId);
        }
        map.put(tokenId,ctx);
    }

    /**
     * Closes the context and then drops it; an unknown id does nothing.
     */
    public static synchronized void del(String tokenId){
        if(map.containsKey(tokenId)){
            ChannelHandlerContext ctx = map.get(tokenId);
            ctx.close();
            map.remove(tokenId);
        }
    }

    /**
     * Returns a new list, so later adds or removes don't change what the caller holds.
     */
    public static synchronized List<ChannelHandlerContext> getContexts(){
        List<ChannelHandlerContext> list = new ArrayList<>();
        list.addAll(map.values());
        return list;
    }

    /**
     * Every context except the one for exceptTokenId; an id that is not registered yields all of
     * them.
     */
    public static synchronized List<ChannelHandlerContext> getContextExceptOne(String exceptTokenId){
        List<ChannelHandlerContext> list = new ArrayList<>();
        for (String key : map.keySet()){
            if(!key.equals(exceptTokenId)){
                list.add(map.get(key));
            }
        }
        return list;
    }

    public static synchronized ChannelHandlerContext get(String tokenId){
        return map.get(tokenId);
    }

}
