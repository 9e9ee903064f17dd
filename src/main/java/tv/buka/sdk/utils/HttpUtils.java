package tv.buka.sdk.utils;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    public static AsyncTask<String, Integer, HashMap<String, Object>> request;

    /**
     * Sends the pairs as one JSON object in the POST body and decodes the reply with enc. A pair
     * that put rejects is only skipped. Any request or decoding failure returns null.
     */
    public static String getResponseFromPostUrl(String urlStr, List<GB_NameObjectPair> params, String enc) {
       HttpClient httpclient = new HttpClient();

    
        PostMethod  post = new PostMethod(urlStr);

        JSONObject json = new JSONObject();

        for (int i = 0; i < params.size(); i++) {
            try {
                json.put(params.get(i).getKey(), params.get(i).getObj());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        post.setRequestBody(json.toString());
        post.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, enc);
        // Execute request
        try {

            httpclient.executeMethod(post);

            String body = new String(post.getResponseBody(), enc);

            return body;

        }catch (Exception e) {
            return null;
        } finally {
            // Release current connection to the connection pool once you are done
            post.releaseConnection();
        }
    }

    /**
     * Builds "name=value&..." with no URL encoding. A pair is dropped when its key or its value's
     * toString() is blank.
     */
    public static String nameValString(List<GB_NameObjectPair> params) {
        StringBuffer result = new StringBuffer();
        Iterator<GB_NameObjectPair> iterator = params.iterator();
        for (int i = 0; iterator.hasNext();) {
            GB_NameObjectPair nameVal = iterator.next();
            String name = nameVal.getKey();
            String value = nameVal.getObj().toString();
            if (isBlank(name) || isBlank(value)) {
                continue; // Skip null or blank values...
            }
            // i counts only kept pairs, so skipped pairs leave no stray "&". For example,
            // ("a",""),("b","2"),("c","3") gives "b=2&c=3".
            if (i++ > 0) {
                appendString(result, "&");
            }
            appendString(result, name);
            appendString(result, "=");
            appendString(result, value);
          }
          return result.toString();
      }

    /**
     * Null, empty and all-whitespace strings such as " \t" count as blank.
     */
    private static boolean isBlank(String str) {
      int strLen;
      if (str == null || (strLen = str.length()) == 0) {
          return true;
      }
      for (int i = 0; i < strLen; i++) {
          if (!Character.isWhitespace(str.charAt(i))) {
          return false;
          }
      }
      return true;
    }

    private static void appendString(StringBuffer buff, String str) {
      buff.append( isBlank(str) ? "" : str);
    }
}
