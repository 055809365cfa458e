/*
 * Keeps the in-flight HTTP requests in a map keyed by the url or protocol string each was started
 * with, for cancelling and status checks. Each start method builds a URL and body through the
 * factories, or a URI on LizardHttpServer's local host and port, then creates a new LizardReqImpl,
 * stores it under its key and sends it with a wrapping listener. That wrapper removes the key
 * before passing the response or exception to the caller's listener. The POST and DELETE starters
 * first cancel a request already stored under the same key; the GET starters just overwrite the
 * entry.
 */
package com.belretra.lizard.task;

import android.content.Context;

import com.belretra.lizard.http.LizardHttpServer;
import com.belretra.lizard.http.request.ILizardReq;
import com.belretra.lizard.http.request.ILizardReqListener;
import com.belretra.lizard.http.request.LizardReqBody;
import com.belretra.lizard.http.request.LizardReqBodyFactory;
import com.belretra.lizard.http.request.LizardReqImpl;
import com.belretra.lizard.http.request.LizardReqPostBody;
import com.belretra.lizard.http.url.BaseURL;
import com.belretra.lizard.http.url.LizardURL;
import com.belretra.lizard.http.url.LizardURLFactory;
import com.belretra.lizard.response.LizardResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 处理HTTP请求的控制类，管理着比如取消当前请求的操作
 */
public class LizardReqManageTask {

    /**
     * 保存所有的请求 Task
     */
    private Map<String, ILizardReq> mTaskSet;

    /**
     * 带进来的上下文
     */
    private Context mContext;

    /**
     * The context is handed to every body factory call and to every LizardReqImpl created later;
     * the map starts empty.
     */
    public LizardReqManageTask(Context context) {
        mContext = context;

        mTaskSet = new HashMap<String, ILizardReq>();
    }

    /**
     * 发送其他请求
     *
     * @param url               所要请求的url
     * @param aimeReqListener   所要写入的最终结果
     * @param isWriteCache      是否写入缓存
     * @param isReadCache       是否读取缓存
     */
    public void startBaseWork(String url, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        // The url is wrapped in a BaseURL as given rather than built by LizardURLFactory, and the
        // same string becomes the map key.
        LizardReqBodyFactory mLizardReqBodyFactory = new LizardReqBodyFactory();
        BaseURL baseURL = new BaseURL();
        baseURL.setUrl(url);
        // 创建提交请求参数和协议类
        LizardReqBody body = mLizardReqBodyFactory.createGetBody(baseURL, isWriteCache, isReadCache, mContext);

        // 发送请求
        ILizardReq request = new LizardReqImpl(mContext);

        // TODO
        // 看看逻辑能不能再变得简单点
        mTaskSet.put(url, request);

        // Removal happens under a lock on the map and before the caller's listener runs, so
        // isTaskRunning(url) already returns false inside that callback.
        request.request(body, new ILizardReqListener() {

            @Override
            public void onComplete(LizardResponse response, Exception e) {

                // 完成后要删除该任务，否则其取消所有任务的功能就乱了
                synchronized (mTaskSet) {
                    mTaskSet.remove(url);
                }

                aimeReqListener.onComplete(response, e);

            }
        });
    }

    /**
     * 发送 GET 请求，不携带参数
     *
     * @param protocol          所要请求的协议地址
     * @param aimeReqListener   所要写入的最终结果
     * @param isWriteCache      是否写入缓存
     * @param isReadCache       是否读取缓存
     */
    public void startGetTask(String protocol, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // Delegates with a null parameter map, so createURL receives only the protocol to work
        // with.
        startGetTask(protocol, null, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 发送 GET 请求
     *
     * @param protocol          所要请求的协议地址
     * @param map               所要携带的参数
     * @param aimeReqListener   所要写入的最终结果
     * @param isWriteCache      是否写入缓存
     * @param isReadCache       是否读取缓存
     */
    public void startGetTask(String protocol, Map<String, String> map, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        // 创建请求的 URL
        LizardURLFactory mLizardURLFactory = new LizardURLFactory();
        // The map key below is the bare protocol, not this built URL, so two GETs to one protocol
        // with different parameters share one map slot and the second replaces the first there.
        LizardURL url = mLizardURLFactory.createURL(protocol, map);

        LizardReqBodyFactory mLizardReqBodyFactory = new LizardReqBodyFactory();
        // 创建提交请求参数和协议类
        LizardReqBody body = mLizardReqBodyFactory.createGetBody(url, isWriteCache, isReadCache, mContext);

        // 发送请求
        ILizardReq request = new LizardReqImpl(mContext);

        // TODO
        // 看看逻辑能不能再变得简单点
        mTaskSet.put(protocol, request);

        request.request(body, new ILizardReqListener() {

            @Override
            public void onComplete(LizardResponse response, Exception e) {

                // 完成后要删除该任务，否则其取消所有任务的功能就乱了
                synchronized (mTaskSet) {
                    mTaskSet.remove(protocol);
                }

                aimeReqListener.onComplete(response, e);

            }
        });
    }

    /**
     * 上传文件
     *
     * @param protocol          协议地址
     * @param formparams        所要携带的参数
     * @param t                 所要上传的文件
     * @param aimeReqListener   回调
     */
    public <T> void startPostTask(String protocol, Map<String, String> formparams, T t, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // An empty pictureKey is not "picture", so the delegate builds a URL from protocol and
        // formparams.
        startPostTask(protocol, "", formparams, t, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 上传图片所使用的协议
     *
     * @param protocol          协议地址
     * @param pictureKey        图片的键
     * @param formparams        所要携带的参数
     * @param t                 所要上传的文件
     * @param aimeReqListener   所要写入的最终结果
     */
    public <T> void startPostTask(String protocol, String pictureKey, Map<String, String> formparams, T t, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        // 创建请求的 URL
        LizardURLFactory aimeURLFactory = new LizardURLFactory();

        // 上传图片时不创建 URL
        LizardURL url = null;
        // Only the exact string "picture" leaves url null; any other key, including empty or null,
        // builds a URL. Example: pictureKey "" calls createURL(protocol, formparams), while
        // "picture" hands a null url to createPostBody together with formparams and t.
        if (!"picture".equals(pictureKey)) {
            url = aimeURLFactory.createURL(protocol, formparams);
        }

        LizardReqBodyFactory aimeReqBodyFactory = new LizardReqBodyFactory();
        LizardReqPostBody<T> body = aimeReqBodyFactory.createPostBody(url, pictureKey, formparams, t, isWriteCache, isReadCache, mContext);

        // A request still stored under this protocol is cancelled and dropped before the new one
        // is stored, so each protocol tracks at most one POST at a time.
        if (mTaskSet.containsKey(protocol)) {

            ILizardReq reqTask = mTaskSet.get(protocol);

            reqTask.cancel();
            mTaskSet.remove(protocol);
        }

        // 发送请求
        ILizardReq request = new LizardReqImpl(mContext);

        // TODO
        // 看看逻辑能不能再变得简单点
        mTaskSet.put(protocol, request);

        request.request(body, new ILizardReqListener() {

            @Override
            public void onComplete(LizardResponse response, Exception e) {

                // Clearing the key before forwarding means the caller already sees
                // isTaskRunning(protocol) as false in its callback.
                mTaskSet.remove(protocol);

                aimeReqListener.onComplete(response, e);
            }
        });
    }

    /**
     * 上传文件
     *
     * @param protocol          协议地址
     * @param formparams        所要携带的参数
     * @param map               所要上传的文件
     * @param t                 未使用
     * @param aimeReqListener   回调
     */
    public <T> void startPostTask(String protocol, Map<String, String> formparams, Map<String, String[]> map, T t, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // The t argument is not forwarded; map goes on as the file map, with an empty pictureKey.
        startPostTask(protocol, "", formparams, map, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 上传图片所使用的协议
     *
     * @param protocol          协议地址
     * @param pictureKey        图片的键
     * @param formparams        所要携带的参数
     * @param mapFile           所要上传的文件
     * @param aimeReqListener   所要写入的最终结果
     */
    public <T> void startPostTask(String protocol, String pictureKey, Map<String, String> formparams, Map<String, String[]> mapFile, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        // 创建请求的 URL
        LizardURLFactory aimeURLFactory = new LizardURLFactory();

        // Here the URL is built whatever pictureKey is, including "picture", unlike the
        // single-object upload overload.
        LizardURL url = aimeURLFactory.createURL(protocol, formparams);

        LizardReqBodyFactory aimeReqBodyFactory = new LizardReqBodyFactory();
        LizardReqPostBody<T> body = aimeReqBodyFactory.createPostBody(url, pictureKey, formparams, mapFile, isWriteCache, isReadCache, mContext);

        if (mTaskSet.containsKey(protocol)) {

            ILizardReq reqTask = mTaskSet.get(protocol);

            reqTask.cancel();
            mTaskSet.remove(protocol);
        }

        // 发送请求
        ILizardReq request = new LizardReqImpl(mContext);

        // TODO
        // 看看逻辑能不能再变得简单点
        mTaskSet.put(protocol, request);

        request.request(body, new ILizardReqListener() {

            @Override
            public void onComplete(LizardResponse response, Exception e) {

                mTaskSet.remove(protocol);

                aimeReqListener.onComplete(response, e);
            }
        });
    }

    /**
     * 普通HTTP请求的 POST 方法
     *
     * @param protocol          所要请求的协议
     * @param pictureKey        所要上传的图片的 key，这里为空因为不需要
     * @param t                 所要携带的参数是一个类
     * @param aimeReqListener   所要写入的最终结果
     */
    public <T> void startPostTask(String protocol, String pictureKey, T t, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // Passes null formparams into the object upload overload; unless pictureKey is "picture",
        // createURL then receives a null parameter map.
        startPostTask(protocol, pictureKey, null, t, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 联网发送 POST 请求
     *
     * @param protocol          所要访问的协议地址
     * @param formparams        所要携带的参数
     * @param aimeReqListener   所要返回信息的結果
     */
    public void startPostTask(String protocol, Map<String, String> formparams, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // Delegates with an empty pictureKey and a null payload.
        startPostTask(protocol, "", formparams, null, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 当前类中的 POST 请求
     *
     * @param protocol          所要请求的协议
     * @param formparams        所要携带的参数
     * @param pictureKey        即将上传的图片可以为 null
     * @param t                 所要携带的参数是一个类
     * @param aimeReqListener   所要返回信息的結果
     */
    public <T> void startPostTask(String protocol, Map<String, String> formparams, String pictureKey, T t, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
            // Only reorders the arguments into the pictureKey-before-formparams order of the
            // object upload overload.
            startPostTask(protocol, pictureKey, formparams, t, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 发送只需要 POST 信息到服务器的一个请求
     *
     * @param protocol          所要请求的协议
     * @param t                 所要携带的参数是一个类
     * @param tag               未使用
     * @param aimeReqListener   所要返回信息的結果
     */
    public <T> void startPostTask(String protocol, T t, String tag, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {
        // tag is ignored; the call lands in the object upload overload with an empty pictureKey
        // and null formparams.
        startPostTask(protocol, "", null, t, aimeReqListener, isWriteCache, isReadCache);
    }

    /**
     * 取消指定的请求
     *
     * @param protocol 上面方法函数所携带的协议
     */
    public void cancel(String protocol) {

        // Returns at once when nothing is tracked, so the remove and map replacement below run
        // only when the map has entries.
        if (mTaskSet == null || mTaskSet.isEmpty()) {
            return;
        }

        ILizardReq request = mTaskSet.get(protocol);

        // 取消请求
        if (request != null) {
            // An unknown protocol skips cancellation, and the remove below then changes nothing.
            request.cancel();
        }

        mTaskSet.remove(protocol);

        // Once the last entry is gone the field points to a new empty map; wrapper listeners read
        // the field each time, so any later removals they make act on that new map.
        if (mTaskSet.isEmpty()) {

            // 重新创建空集合好释放内存
            mTaskSet = new HashMap<String, ILizardReq>();
        }
    }

    /**
     * 联网取消所有请求
     */
    public void cancelAll() {

        if (mTaskSet == null || mTaskSet.isEmpty()) {
            return;
        }

        // Every tracked request is cancelled before the map is cleared and replaced; a wrapper
        // listener that still fires afterwards removes its key from the new empty map, which
        // changes nothing.
        for (ILizardReq start : mTaskSet.values()) {
            start.cancel();
        }

        mTaskSet.clear();

        // 重新创建空集合好释放内存
        mTaskSet = new HashMap<String, ILizardReq>();
    }

    /**
     * <p>
     * 判断该任务是否正在执行中
     * </p>
     *
     * @param protocol 为其的方法所需要携带的协议参数
     */
    public boolean isTaskRunning(String protocol) {

        // True from the moment a start method stores the request until its wrapper listener or a
        // cancel call removes the key.
        return mTaskSet.containsKey(protocol);
    }

    /**
     * <p>
     * 判断是否还有任务在进行
     * </p>
     */
    public boolean isTaskRunning() {

        return !mTaskSet.isEmpty();
    }

    /**
     * 发送只需要 POST 信息到服务器的一个请求
     *
     * @param protocol          所要请求的协议
     * @param map               所要携带的参数
     * @param aimeReqListener   所要返回信息的結果
     */
    public void startPostObjectTask(String protocol, Map<String,Object> map, Context context, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        // An earlier request under this protocol is cancelled and dropped before the new one is
        // stored.
        if (mTaskSet.containsKey(protocol)) {

            ILizardReq reqTask = mTaskSet.get(protocol);

            reqTask.cancel();
            mTaskSet.remove(protocol);
        }

        // 发送请求
        final ILizardReq request = new LizardReqImpl(mContext);

        // TODO
        // 看看逻辑能不能再变得简单点
        mTaskSet.put(protocol, request);

        // Each value becomes text through toString; for example {"id": 7, "name": "a b"} yields
        // the pairs id=7 and name=a b, which URLEncodedUtils.format encodes in the map's iteration
        // order, such as id=7&name=a+b.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if(map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> element : map.entrySet()) {
                params.add(new BasicNameValuePair(element.getKey(), element.getValue().toString()));
            }
        }

        URI uri = null;

        try {
            // The target is always plain http on LizardHttpServer's local host and port, with
            // protocol as the path, the encoded pairs as the query and no fragment.
            uri = URIUtils.createURI("http", LizardHttpServer.getLocalHost(), LizardHttpServer.getPort(),
                    protocol, URLEncodedUtils.format(params, "UTF-8"), null);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        String strUrl = uri.toString();

        // postRequest receives the finished URL string and the caller-supplied context, while the
        // request object itself was built with the stored mContext.
        request.postRequest(strUrl, context, new ILizardReqListener() {

            @Override
            public void onComplete(LizardResponse response, Exception e) {

                mTaskSet.remove(protocol);

                aimeReqListener.onComplete(response, e);
            }
        });
    }

    /**
     * Sends a POST to the local server with params used verbatim as the already-encoded query
     * string. Returns false, leaving the map untouched, when protocol or params is null or empty;
     * returns false too when the URI cannot be built, and true once the request has been handed to
     * postRequest.
     */
    public boolean startPostObjectTask(String protocol, String params, Context context, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        if (protocol == null || protocol.isEmpty() || params == null || params.isEmpty()) {
            return false;
        }

        try {
            // The URI is built before any stored request is cancelled, so a malformed protocol or
            // query fails first; the catch below then still drops an entry already stored under
            // protocol, without cancelling it.
            URI uri = URIUtils.createURI("http", LizardHttpServer.getLocalHost(), LizardHttpServer.getPort(),
                    protocol, params, null);

            if (mTaskSet.containsKey(protocol)) {

                ILizardReq reqTask = mTaskSet.get(protocol);

                reqTask.cancel();
                mTaskSet.remove(protocol);
            }

            // 发送请求
            final ILizardReq request = new LizardReqImpl(mContext);

            // TODO
            // 看看逻辑能不能再变得简单点
            mTaskSet.put(protocol, request);

            request.postRequest(uri.toString(), context, new ILizardReqListener() {

                @Override
                public void onComplete(LizardResponse response, Exception e) {

                    mTaskSet.remove(protocol);

                    aimeReqListener.onComplete(response, e);
                }
            });

            return true;

        } catch (URISyntaxException e) {

            e.printStackTrace();
            mTaskSet.remove(protocol);
        }

        return false;
    }


    /**
     * Same flow as the string-query POST above, but the request goes out through deleteRequest;
     * the same empty-input and URI-failure cases return false.
     */
    public boolean startdeleteTask(String protocol, String params, Context context, ILizardReqListener aimeReqListener, boolean isWriteCache, boolean isReadCache) {

        if (protocol == null || protocol.isEmpty() || params == null || params.isEmpty()) {
            return false;
        }

        try {
            URI uri = URIUtils.createURI("http", LizardHttpServer.getLocalHost(), LizardHttpServer.getPort(),
                    protocol, params, null);

            if (mTaskSet.containsKey(protocol)) {

                ILizardReq reqTask = mTaskSet.get(protocol);

                reqTask.cancel();
                mTaskSet.remove(protocol);
            }

            // 发送请求
            final ILizardReq request = new LizardReqImpl(mContext);

            // TODO
            // 看看逻辑能不能再变得简单点
            mTaskSet.put(protocol, request);

            request.deleteRequest(uri.toString(), context, new ILizardReqListener() {

                @Override
                public void onComplete(LizardResponse response, Exception e) {

                    mTaskSet.remove(protocol);

                    aimeReqListener.onComplete(response, e);
                }
            });

            return true;

        } catch (URISyntaxException e) {

            e.printStackTrace();
            mTaskSet.remove(protocol);
        }

        return false;
    }
}
