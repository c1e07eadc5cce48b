/*
 * Computes MD5 digests and renders them as 32-character lowercase hex strings, either from a
 * string's bytes or from a byte array. A private helper turns a string into bytes using an
 * optional named charset.
 */
package com.velratix.ryim.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5 {

    /**
     * Hashes str.getBytes(), so the result depends on the platform default charset. Any failure,
     * including a null str, is printed and yields an empty string.
     */
    public static String md5(String str)  
    {  
        String result = "";  
        try  
        {  
        	MessageDigest md = MessageDigest.getInstance("MD5");  
        	md.update(str.getBytes());  
        	byte b[] = md.digest();  
        	 
        	int i;
        	 
        	StringBuffer buff = new StringBuffer("");  
        	for (int offset = 0; offset < b.length; offset++) 
        	{  
        		i = b[offset];  
        		// Java bytes are signed. Adding 256 maps a value such as -1 to 255, so toHexString
        		// gives "ff" rather than a sign-extended value.
        		if(i<0){
        			i+=256; 
        		} 
        		// A value below 16 gives only one hex digit, so the leading zero keeps every byte
        		// at two characters; for example, 10 becomes "0a".
        		if(i<16){
        			buff.append("0");  
        		}
        		buff.append(Integer.toHexString(i));  
        	}  
        	result = buff.toString();
        }   
        catch (Exception e)  
        {  
        	e.printStackTrace();  
        }  
        return result;  
    }  

    /**
     * @param content
     *            需要签名的内容
     * @param charset
     *            编码集
     * @return 按编码集得到的内容字节数组
     */
    private static byte[] getContentBytes(String content, String charset) {
        // A null or empty charset falls back to the default charset, and an unknown charset is
        // rethrown as an unchecked exception.
        if (charset == null || "".equals(charset)) {
            return content.getBytes();
        }
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + charset);
        }
    }


    /** 全局数组 */
    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 返回字节数组的MD5编码信息
     */
    public static String hexdigest(byte[] content){
        // Unlike md5, this returns null rather than an empty string when hashing fails.
        String strDigest = null;
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(content);
            byte[] md = mdTemp.digest();
            char[] str = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                // An MD5 digest is always 16 bytes, and each byte becomes two characters, the high
                // nibble first. The byte is sign-extended to int before the shift, and & 0xf keeps
                // only four bits, so 0xAB gives 'a' then 'b'.
                byte byte0 = md[i];
                // logical right shift operator 逻辑右移
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            strDigest = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDigest;
    }

}
