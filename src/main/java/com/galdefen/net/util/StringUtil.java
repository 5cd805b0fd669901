/*
 * Cuts a string into consecutive fields whose widths come from splitPattern6, which gives five
 * fields of six characters each.
 */
package com.galdefen.net.util;

/**
 * 字符串处理工具类
 * 
 */
public class StringUtil {
  private static String splitPattern6="6:6:6:6:6";
  
  /**
   * 获取每个单元结构
   * 格式:12:34:56:78:90 每个单元的长度用":"来分开
   * 将指令用如上规则进行切割处理，
   * 返回字符串数组
   * @param instruction
   * @return
   */
	public static String[] getSplitResult6(String instruction)
	{
	int l=0,i=0;
		String[] pattern=splitPattern6.split(":");
		String []  result=new String[pattern.length];
		
		for(String s:pattern)
		{
			
			int  m=Integer.parseInt(s);
		    	l=m+l;
		       // l is the running end offset, so the fields are 0-6, 6-12 and so on up to 24-30;
		       // input shorter than 30 characters throws.
		       result[i++]=instruction.substring(l-m,l); 
		    
		}
	
		return result;
	}
	
	public static void main(String[] args) {
		String instr="000000010000020001030004040000";
		String [] iss=getSplitResult6(instr);
		for(String s:iss){
			System.out.println(s);
		}

	}

}
