/*
 * Builds a device identifier as the MD5 hex digest of the first source that gives a non-empty
 * string. The sources are tried in order: the telephony device ID, then ANDROID_ID, then a random
 * UUID, then the current time followed by 50 random digits. Errors while reading a source are
 * swallowed and the next source is tried. Only one source ever reaches the hash. MD5 and
 * getRandomNumber are public helpers that can be called alone.
 */
package tv.buka.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    
    public static String getDeviceId(Context context) {

        String deviceId;
        // sb stays empty until a source yields text, and each later branch checks its length to
        // decide whether to fall through.
        StringBuffer sb = new StringBuffer();


        try{
            TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String szImei = TelephonyMgr.getDeviceId();
            if (!(szImei == null || szImei.equals(""))) {
                sb.append(szImei);
            }

        }catch(Exception e){
            /*ignore exception, maybe there is no telephony device*/
        }

        if (sb.length() > 0) {
            deviceId = MD5(sb.toString());
        } else {

            try{   
                String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);    
                if (!(m_szAndroidID == null || m_szAndroidID.equals(""))) {
                    sb.append(m_szAndroidID);    
                }
            }catch(Exception e){
                /*ignore exception*/
            }

            if (sb.length() > 0) {
                deviceId = MD5(sb.toString());
            } else {
                
                try{
                    // A random UUID differs on every call, so from here on the identifier is not
                    // repeatable across calls.
                    String m_szUniqueID = UUID.randomUUID().toString();

                    if (!(m_szUniqueID == null || m_szUniqueID.equals(""))) {
                        sb.append(m_szUniqueID);
                    }

                }catch(Exception e){
                    /*ignore exception*/
                }

                if (sb.length() > 0) {
                    deviceId = MD5(sb.toString());
                } else {

                    if (sb.length() == 0) {
                        // Adding a long to a String concatenates, giving the millisecond time
                        // followed by 50 digits.
                        sb.append(System.currentTimeMillis() + getRandomNumber(50));
                    }

                    deviceId = MD5(sb.toString());
                } 
            }
        }
         
        return deviceId;
    }

    public static String MD5(String string) {
        byte[] hash;

        try {
            // MD5 yields 16 bytes, so a successful result is 32 lowercase hex characters; either
            // caught exception returns null instead.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();return null;
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Pads values below 0x10 so each byte takes two characters, e.g. 0x0A becomes "0a"
            // rather than "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * Returns length digits, each from nextInt(9), so each digit is 0 to 8. Zero or negative
     * returns "".
     */
    public static final String getRandomNumber(int length){

        Random random = new Random();

        StringBuffer rt = new StringBuffer();


        for (int i = 0; i < length; i++) {
            rt.append(random.nextInt(9));
        }
        
        return rt.toString(); 
  
        
    }


}
