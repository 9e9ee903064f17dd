/*
 * Sends HTTP POST requests with Apache Commons HttpClient and passes the response text to a
 * listener. The body is either a JSON object built from name/value pairs or multipart/form-data
 * with text and file parts. The public start methods build an AsyncTask through newTask. Its
 * doInBackground picks the JSON or multipart path by whether a file map was given. Its
 * onPostExecute turns a null body into a failure callback and any other body into a success
 * callback with the same request code. nameValString separately joins pairs into a query-style
 * string.
 */
package tv.buka.app.utils;

import android.os.AsyncTask;

import com.geekbean.android.generics.GB_File;
import com.geekbean.android.generics.GB_Response;
import com.geekbean.android.listeners.GB_OnNetWorkListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.app.generics.GB_NameObjectPair;

public class HttpUtils {
    /**
     * Holds the task from the latest startSinglePostAsyncRequest call so the next such call can
     * cancel it; the other start methods never set it.
     */
    public static AsyncTask<String, Integer, HashMap<String, Object>> request;

    /**
     * Posts the pairs as JSON in the background and answers the listener on the main thread.
     */
    public static void startPostAsyncRequest(String urlStr, List<GB_NameObjectPair> params, int requestCode, GB_OnNetWorkListener listener) {
        newTask(urlStr, params, null, null, requestCode, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same as startPostAsyncRequest, but a single request runs at a time: the previous one is cancelled.
     */
    public static void startSinglePostAsyncRequest(String urlStr, List<GB_NameObjectPair> params, int requestCode, GB_OnNetWorkListener listener) {
        if (request != null) {
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
            // replaced request's listener gets neither callback.
            request.cancel(true);
        }
        request = newTask(urlStr, params, null, null, requestCode, listener);
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts the pairs and the files as multipart/form-data.
     */
    public static void startMultipartPostAsyncRequest(String urlStr, String enc, List<GB_NameObjectPair> params, Map<String, GB_File> files, String contentType, int requestCode, GB_OnNetWorkListener listener) {
        // The encoding is the task's single execute argument and is read as enc[0] in
        // doInBackground; files must be non-null here, otherwise the task takes the JSON path and
        // ignores enc.
        newTask(urlStr, params, files, contentType, requestCode, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, enc);
    }

    public static String getResponseFromMultipartUrl(String urlStr, List<GB_NameObjectPair> params, Map<String, GB_File> files, String contentType, String enc) {
        HttpClient httpclient = new HttpClient();
        PostMethod post = new PostMethod(urlStr);
        try {
            // The array has exactly one slot per pair plus one per file; a null list or map throws
            // here, is caught below and yields null.
            Part[] parts = new Part[params.size() + files.size()];
            int i = 0;
            for (GB_NameObjectPair pair : params) {
                // Values are turned into text with String.valueOf, so a null object is sent as the
                // text "null".
                parts[i++] = new StringPart(pair.getKey(), String.valueOf(pair.getObj()), enc);
            }
            for (Map.Entry<String, GB_File> file : files.entrySet()) {
                parts[i++] = new FilePart(file.getKey(), file.getValue().getFile(), contentType, enc);
            }
            post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
            httpclient.executeMethod(post);
            // Response bytes are decoded with the same encoding used for the parts; any failure
            // while sending or decoding returns null, which the task reports as a failure.
            return new String(post.getResponseBody(), enc);
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both success and failure, after the response body has already been read into
            // memory.
            post.releaseConnection();
        }
    }

    private static AsyncTask<String, Integer, HashMap<String, Object>> newTask(final String urlStr, final List<GB_NameObjectPair> params, final Map<String, GB_File> files, final String contentType, final int requestCode, final GB_OnNetWorkListener listener) {
        return new AsyncTask<String, Integer, HashMap<String, Object>>() {
            @Override
            protected HashMap<String, Object> doInBackground(String... enc) {
                HashMap<String, Object> result = new HashMap<String, Object>();
                // The JSON path always uses UTF-8 and never reads the execute arguments, which is
                // why startPostAsyncRequest passes none.
                result.put("body", files == null ? getResponseFromPostUrl(urlStr, params, "UTF-8")
                        : getResponseFromMultipartUrl(urlStr, params, files, contentType, enc[0]));
                return result;
            }

            @Override
            protected void onPostExecute(HashMap<String, Object> result) {
                // Runs on the main thread; a null body stands for every exception caught inside
                // the two request helpers.
                String body = (String) result.get("body");
                if (body == null) {
                    listener.GB_requestDidFailed(requestCode);
                } else {
                    GB_Response response = new GB_Response();
                    response.setResultStr(body);
                    listener.GB_requestDidSuccess(response, requestCode);
                }
            }
        };
    }

    public static String getResponseFromPostUrl(String urlStr, List<GB_NameObjectPair> params, String enc) {
       HttpClient httpclient = new HttpClient();

    
        PostMethod  post = new PostMethod(urlStr);

        JSONObject json = new JSONObject();

        for (int i = 0; i < params.size(); i++) {
            try {
                // A pair that JSONObject rejects is logged and left out; a repeated key overwrites
                // the earlier value.
                json.put(params.get(i).getKey(), params.get(i).getObj());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        post.setRequestBody(json.toString());
        // The same enc is used for the request body charset and for decoding the response below.
        post.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, enc);
        // Execute request
        try {

            httpclient.executeMethod(post);

            return new String(post.getResponseBody(), enc);

        }catch (Exception e) {
            return null;
        } finally {
            // Release current connection to the connection pool once you are done
            post.releaseConnection();
        }
    }

    public static String nameValString(List<GB_NameObjectPair> params) {
        StringBuffer result = new StringBuffer();
        Iterator<GB_NameObjectPair> iterator = params.iterator();
        // i counts only pairs actually written, so "&" goes only between kept pairs: (a,1),(b,"
        // "),(c,2) gives "a=1&c=2".
        for (int i = 0; iterator.hasNext();) {
            GB_NameObjectPair nameVal = iterator.next();
            String name = nameVal.getKey();
            // A null object becomes a null value here and is then skipped as blank.
            String value = nameVal.getObj() == null ? null : nameVal.getObj().toString();
            if (isBlank(name) || isBlank(value)) {
                continue; // Skip null or blank values...
            }
            if (i++ > 0) {
                appendString(result, "&");
            }
            appendString(result, name);
            appendString(result, "=");
            appendString(result, value);
          }
          return result.toString();
      }

    private static boolean isBlank(String str) {
      int strLen;
      // Null, empty and all-whitespace strings count as blank, using Character.isWhitespace.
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
