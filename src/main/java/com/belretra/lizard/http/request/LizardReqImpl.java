/*
 * Sends HTTP requests through one OkHttp client shared by every instance and reports each result
 * to a listener from OkHttp's asynchronous callbacks, which run off the calling thread. request
 * turns a holder into either a GET or a multipart form POST. postRequest and deleteRequest take a
 * raw URL string and add an Access-Token header when a saved user token is present. Each instance
 * keeps one request builder, the latest Call, and response and error fields that the callbacks
 * write and then pass to the listener as they stand.
 */
package com.belretra.lizard.http.request;

import android.content.Context;
import android.util.Log;

import com.belretra.lizard.http.url.LizardURL;
import com.belretra.lizard.response.LizardResponse;
import com.belretra.lizard.sp.UserInformSP;
import com.belretra.lizard.utils.CacheObject;
import com.belretra.lizard.utils.LizardException;
import com.belretra.lizard.utils.LizardServerException;
import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LizardReqImpl implements ILizardReq{
    public final static String TAG = LizardReqImpl.class.getSimpleName();
    /**
     * Content type given to the byte-array and File upload parts built in request.
     */
    private final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");
    /** * 用于其他类型进行POST请求的类型 */
    public static final MediaType MEDIA_TYPE_MARK = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * 用于请求网络,因为它的上传，下载，超时都已经封装好，所以建议单例
     */
    private static OkHttpClient mOkHttpClient;

    /**
     * Only the most recently started Call is kept, so cancel reaches just that one; a request
     * started earlier on the same instance can no longer be cancelled from here.
     */
    private Call call;
    /**
     * Error handed to the listener alongside response; the callbacks assign it only on their
     * failure paths.
     */
    private Exception mReason;
    /**
     * Created empty in the constructor so the listener gets a non-null object even when no body
     * was parsed; a successful parse replaces it.
     */
    private LizardResponse response = null;
    /**
     * One builder reused by request; each call sets the URL and the method again before building.
     */
    private Request.Builder mReqBuilder;

    /**
     * Only the first instance creates the shared client, so context is dereferenced only while
     * that client does not exist yet; later instances reuse the client and just set up their own
     * builder and response.
     */
    public LizardReqImpl(Context context){
        mReqBuilder =  new Request.Builder();
        if(mOkHttpClient == null){
            mOkHttpClient = new OkHttpClient();
            File file = context.getCacheDir();
            try{
                Cache cache = new Cache(file,1024*1024);
            }catch (IOException e)
            {
                e.printStackTrace();
            }
            // 30000 ms gives each of connect, read and write a 30-second limit.
            mOkHttpClient.setConnectTimeout(30000, TimeUnit.MILLISECONDS);
            mOkHttpClient.setReadTimeout(30000,TimeUnit.MILLISECONDS);
            mOkHttpClient.setWriteTimeout(30000,TimeUnit.MILLISECONDS);
        }
        if (response == null) {
            response = new LizardResponse();
        }
    }

    /**
     * 读取缓存
     * @param reqBody
     * @return
     */
    private String readCache(LizardReqBody reqBody) {

        // With the read flag off, no cache lookup is made and the result is null.
        if (reqBody.isReadCache())
        {
            CacheObject cs = null;
            if (cs != null && cs.isValid()) {
                return cs.getJSonString();
            }
        }
        return null;
    }

    @Override
    public void request(LizardReqBody reqBody, ILizardReqListener listener) {
        // The network form is used for the request and passed to LizardResponse; the cache form is
        // only logged here.
        final String url = reqBody.getUrl().toStrURL(LizardURL.Type.NET);
        final String cacheUrl = reqBody.getUrl().toStrURL(LizardURL.Type.CACHE);
        Log.i("url==>", url);
        Log.i("cacheUrl==>",cacheUrl);
        mReqBuilder.url(url);
        // Any holder that is not the post type is sent as a GET with no body.
        if (!(reqBody instanceof LizardReqPostBody)) {// get请求
            mReqBuilder.url(url).get();
        } else {//post请求
            LizardReqPostBody<?> reqPostBody = (LizardReqPostBody)reqBody;
            MultipartBuilder contentBodys = null;
            String mKeyValue = reqPostBody.getmKeyValue();
            //以表单键值对的形式提交
            contentBodys = new MultipartBuilder();
            contentBodys.type(MultipartBuilder.FORM);
            //普通键值对键值对
            HashMap<String,String> map = (HashMap<String,String>) reqPostBody.getmValues();
            if (map != null && !map.isEmpty()) {
                for (String key : map.keySet()) {
                    contentBodys.addFormDataPart(key, map.get(key));
                }
            }
            // Example: params of type byte[] with mKeyValue "photo" sends the bytes as a file part
            // named photo with filename image.png; a File always goes under the field avatar; a
            // String becomes a text field under mKeyValue; null or any other type adds nothing.
            if (reqPostBody.getParams() instanceof byte[]) {//字节类型
                byte[] bytez = (byte[])reqPostBody.getParams();
                String key = reqPostBody.getmKeyValue();
                contentBodys.addFormDataPart(key, "image.png", RequestBody.create(MEDIA_TYPE_MARKDOWN,bytez));
            } else if (reqPostBody.getParams() instanceof File) {//文件形式
                File file = (File)reqPostBody.getParams();
                contentBodys.addFormDataPart("avatar", "image.png", RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
            } else if (reqPostBody.getParams() instanceof String) {//字符串形式
                String strValue = (String)reqPostBody.getParams();
                contentBodys.addFormDataPart(mKeyValue, strValue);
            }

            // With an empty map and params that add nothing, the multipart body has no parts, and
            // OkHttp's builder throws instead of building it, so at least one part is required.
            mReqBuilder.url(url).post(contentBodys.build());
            Log.i("contentBody.build()==>",contentBodys.build().toString());
        }
        Log.i("mReqBuilder.build()==>",mReqBuilder.build().toString());
        // enqueue returns at once; exactly one of the two callbacks below later runs on an OkHttp
        // worker thread.
        call = mOkHttpClient.newCall(mReqBuilder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                String jsonString = readCache(reqBody);
                if (jsonString != null) {
                    try {
                        response = new LizardResponse(jsonString,url);
                    } catch (LizardException e1) {
                        e1.printStackTrace();
                    }
                }
                // A connection failure always reports this fixed-message exception, together with
                // whatever response the field holds.
                mReason = new LizardServerException("网络连接错误!");
                listener.onComplete(response,mReason);
            }

            @Override
            public void onResponse(Response httpResponse) {
                Log.i("返回的结果HTTP_code=",httpResponse.code()+"");
                // Only 2xx codes are parsed; any other code, for example 404, becomes a
                // LizardServerException carrying the server's reason text and that code.
                if(httpResponse.isSuccessful()){

                    String strContent;
                    try {
                        if (httpResponse.body() == null) {
                            Log.i("返回的结果strContent=","body is null ");
                        }
                        // Reading the body as a string consumes it, so it can be read only once;
                        // failures from here on are stored as the error instead of being thrown,
                        // so the listener is still called.
                        strContent = httpResponse.body().string();
                        Log.i("返回的结果的所有内容=",strContent);
                        // The body text is parsed together with the network URL; a LizardException
                        // from parsing becomes the reported error.
                        response = new LizardResponse(strContent,url);
                    } catch (IOException e) {
                        mReason = e;
                        e.printStackTrace();
                    } catch (LizardException e) {
                        mReason = e;
                        e.printStackTrace();
                    }catch (Exception e) {
                        mReason = e;
                        e.printStackTrace();
                    }
                }else {
                    mReason = new LizardServerException(httpResponse.message(),httpResponse.code());
                }
                listener.onComplete(response,mReason);
            }

        });
    }

    @Override
    public void cancel() {
        // With no Call started yet, this does nothing.
        if (call != null)
        {
            call.cancel();
        }
    }

    @Override
    public void postRequest(String str, Context context,
                            final ILizardReqListener listener) {
        // Posts to the given URL string with the same token rule and result handling as
        // deleteRequest; the context argument is not used.
        final String url = str;
        String tokenJson = UserInformSP.getIntance().getUserToken();
        String token = null;
        // Both a null and an empty saved value leave token null, which selects the branch without
        // the header.
        if (tokenJson != null && !tokenJson.isEmpty()){

            token = tokenJson;
        }
        // The two branches differ only in the Access-Token header; their callbacks behave the
        // same.
        if (token == null || token.isEmpty()) {
            RequestBody body = null;
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Log.i("mReqBuilder.build()==>",request.toString());
            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Unlike request, a failure here never consults the cache.
                    mReason = new LizardServerException("网络连接错误!");
                    listener.onComplete(response,mReason);
                }

                @Override
                public void onResponse(Response httpResponse) throws IOException {
                    // On 2xx with a body, the text replaces response. A LizardException during
                    // parsing is only printed, and an IOException while reading is thrown out of
                    // the callback before the listener is reached.
                    if(httpResponse.isSuccessful()){

                        String strContent;
                        if (httpResponse.body() != null) {
                            strContent = httpResponse.body().string();
                            Log.i("返回的结果的所有内容=",strContent);
                            try {
                                response = new LizardResponse(strContent,url);
                            } catch (LizardException e) {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        // Non-2xx codes report the server's reason text and status code.
                        mReason = new LizardServerException(httpResponse.message(),httpResponse.code());
                    }
                    listener.onComplete(response,mReason);
                }

            });
        }else {
            RequestBody body = null;
            // Same request as the branch above, plus the Access-Token header carrying the saved
            // token.
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .addHeader("Access-Token", token)
                    .build();
            Log.i("mReqBuilder.build()==>",request.toString());
            call = mOkHttpClient.newCall(request);
            // Result handling matches the branch without the token.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mReason = new LizardServerException("网络连接错误!");
                    listener.onComplete(response,mReason);
                }

                @Override
                public void onResponse(Response httpResponse) throws IOException {
                    if(httpResponse.isSuccessful()){

                        String strContent;
                        if (httpResponse.body() != null) {
                            strContent = httpResponse.body().string();
                            Log.i("返回的结果的所有内容=",strContent);
                            try {
                                response = new LizardResponse(strContent,url);
                            } catch (LizardException e) {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        mReason = new LizardServerException(httpResponse.message(),httpResponse.code());
                    }
                    listener.onComplete(response,mReason);
                }

            });
        }

    }


    @Override
    public void deleteRequest(String str, Context context,
                              final ILizardReqListener listener) {
        // Sends a DELETE to the raw URL, adding the saved token as an Access-Token header when it
        // is non-empty; context is not used.
        final String url = str;
        String tokenJson = UserInformSP.getIntance().getUserToken();
        String token = null;
        // Both a null and an empty saved value select the request without the header.
        if (tokenJson != null && !tokenJson.isEmpty()){

            token = tokenJson;
        }
        if (token == null || token.isEmpty()) {
            // delete() is called with no argument, so no request body is supplied here.
            Request request = new Request.Builder().url(url).delete().build();

            call = mOkHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mReason = new LizardServerException("网络连接错误!");
                    listener.onComplete(response,mReason);
                }

                @Override
                public void onResponse(Response httpResponse) throws IOException {
                    // A 2xx body replaces response; a parse failure is only printed, so the
                    // listener gets the fields as they already stand.
                    if(httpResponse.isSuccessful()){

                        String strContent;
                        if (httpResponse.body() != null) {
                            strContent = httpResponse.body().string();

                            Log.i("返回的结果的所有内容=",strContent);

                            try {
                                response = new LizardResponse(strContent,url);
                            } catch (LizardException e) {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        mReason = new LizardServerException(httpResponse.message(),httpResponse.code());
                    }
                    listener.onComplete(response,mReason);
                }

            });
        }else {
            // Same DELETE as the branch above, plus the Access-Token header.
            Request request = new Request.Builder()
                    .url(url)
                    .delete()
                    .addHeader("Access-Token", token)
                    .build();

            call = mOkHttpClient.newCall(request);
            // The callbacks repeat the handling used in the branch without the token.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    mReason = new LizardServerException("网络连接错误!");
                    listener.onComplete(response,mReason);
                }

                @Override
                public void onResponse(Response httpResponse) throws IOException {
                    if(httpResponse.isSuccessful()){

                        String strContent;
                        if (httpResponse.body() != null) {
                            strContent = httpResponse.body().string();

                            Log.i("返回的结果的所有内容=",strContent);

                            try {
                                response = new LizardResponse(strContent,url);
                            } catch (LizardException e) {
                                e.printStackTrace();
                            }
                        }

                    }else {
                        // Non-2xx codes carry the server's reason text and status code to the
                        // listener.
                        mReason = new LizardServerException(httpResponse.message(),httpResponse.code());
                    }
                    listener.onComplete(response,mReason);
                }

            });
        }

    }
}
