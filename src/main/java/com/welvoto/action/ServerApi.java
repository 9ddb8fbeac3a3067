/*
 * Static helpers that each send one asynchronous POST to a backend endpoint through OkHttpUtils
 * and report the outcome to a listener supplied by the caller. Every request carries the session
 * token header from PlatformInfoStore. All but the image upload also send the platform description
 * as a platformInfo form field; the upload sends those platform values as separate headers
 * instead. Most callbacks map the body onto a fastjson model in parseNetworkResponse, then
 * onResponse treats only an isSucceed value of exactly "1" as success and calls onSuccess,
 * otherwise onFailure, while transport errors go to onError. Some calls also write results into
 * UserInfoStore, show toasts on request or post an EventBus event, and uploadMyInfo reads the
 * locally stored profile to build its form.
 */
package com.welvoto.action;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvoto.activity.LikeInterceptActivity;
import com.welvoto.entity.Area;
import com.welvoto.entity.AreaBean;
import com.welvoto.entity.BaseModel;
import com.welvoto.entity.Image;
import com.welvoto.entity.MyInfo;
import com.welvoto.entity.MyQuestion;
import com.welvoto.entity.SayHello;
import com.welvoto.entity.UpImage;
import com.welvoto.entity.User;
import com.welvoto.event.UpdatePurchaseEvent;
import com.welvoto.online.R;
import com.welvoto.storage.PlatformInfoStore;
import com.welvoto.storage.UserInfoStore;
import com.library.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields, so the methods share no state among themselves and depend only on the stores
 * they read. Results come back solely through the listener argument, and every listener use is
 * null-checked, so passing null keeps the side effects (toasts, stored data, events) but drops the
 * callback.
 */
public class ServerApi {

    /**
     * 获取我的问题标签
     */
    public static void loadQuestionTags(final Context context, String questionType, final QuestionListener listener) {
        // Returns as soon as the request is queued; the listener fires later from the callback
        // below. The questionType value is forwarded unchanged as a form field next to
        // platformInfo.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/getMyQuestionTags.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("questionType", questionType)
                .build().execute(new Callback() {

                    // OkHttpUtils passes the raw HTTP response here and hands whatever this
                    // returns to onResponse as an Object, so the model type chosen in
                    // parseResponse must match the cast made in onResponse.
                    @Override
                    public MyQuestion parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body text once, since an OkHttp response body can only be consumed
                    // a single time, and maps it onto MyQuestion with fastjson; an empty body
                    // yields null instead of a parse attempt.
                    public MyQuestion parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        MyQuestion result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, MyQuestion.class);
                        }
                        return result;
                    }

                    // Reached for transport failures rather than server status codes; only the
                    // listener is told, nothing is shown to the user.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    // The cast matches the MyQuestion produced by parseNetworkResponse; an empty
                    // body reaches this point as null.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((MyQuestion) response, id);
                    }

                    // Success needs isSucceed to be exactly "1": a response with "0", "" or no
                    // status calls onFailure, and on success the whole MyQuestion model, not a
                    // sub-field, is handed to the listener.
                    public void handleResponse(MyQuestion result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if(!TextUtils.isEmpty(isSucceed) && "1".equals(isSucceed)) {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 打招呼接口
     */
    public static void sayHello(final Context context, String uid, final String avatarUrl,
                                final String nickname, String sayHelloType, final boolean showToast,
                                final SayHelloListener listener) {
        // Posts the target uid and sayHelloType; avatarUrl and nickname are not sent but are
        // captured for the intercept screen opened on one failure code in the callback, and
        // context is used both for toast strings and as the Activity that starts that screen.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/msg/sayHelloMatcher.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", uid)
                .addParams("sayHelloType", sayHelloType)
                .build().execute(new Callback() {

            // Delegates to parseResponse so the typed SayHello result flows into onResponse
            // through the library's Object parameter.
            @Override
            public SayHello parseNetworkResponse(Response response, int id) throws IOException {
                return parseResponse(response, id);
            }

            // An empty body becomes null, which handleResponse then ignores without calling the
            // listener or showing a toast.
            public SayHello parseResponse(Response response, int id) throws IOException {
                String resultStr = response.body().string();
                SayHello result = null;
                if(!TextUtils.isEmpty(resultStr)) {
                    result = JSON.parseObject(resultStr, SayHello.class);
                }
                return result;
            }

            // On a transport failure the listener is told first, then the generic sayHello_fail
            // toast appears only when showToast is set, using the caller's context for the string
            // resource.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
                if (showToast) {
                    ToastUtil.show(context,
                            context.getString(R.string.sayHello_fail));
                }
            }

            // The cast matches the SayHello returned by parseNetworkResponse.
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((SayHello) response, id);
            }

            // Three outcomes: status "1" is success, any other non-empty status is failure, and an
            // empty or missing status ends without a listener call or toast.
            public void handleResponse(SayHello result, int id) {
                if(null != result) {
                    String isSucceed = result.getIsSucceed();
                    if(!TextUtils.isEmpty(isSucceed)) {
                        if("1".equals(isSucceed)) {
                            if (showToast) {
                                ToastUtil.show(context,
                                        context.getString(R.string.sayHello_success));
                            }
                            if (listener != null) {
                                // A match is reported only when isMatched is exactly "1", in which
                                // case onSuccess receives the matched user; otherwise
                                // onSuccess(null) still reports that the greeting itself went
                                // through, so callers distinguish the two by the argument.
                                String isMatched = result.getIsMatched();
                                if(!TextUtils.isEmpty(isMatched) && "1".equals(isMatched)) {
                                    listener.onSuccess(result.getMatchUser());
                                } else {
                                    listener.onSuccess(null);
                                }
                            }
                            // Posted on the default EventBus after every successful greeting,
                            // whether or not a listener was given and whether or not a match
                            // occurred, so UpdatePurchaseEvent subscribers are notified each time.
                            EventBus.getDefault().post(new UpdatePurchaseEvent());
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            if(showToast) {
                                ToastUtil.show(context,
                                        context.getString(R.string.sayHello_fail));
                            }
                            // For the status "8.11" the failure path, after onFailure and the
                            // optional toast have already run, additionally starts
                            // LikeInterceptActivity with the avatar, nickname and the countdown
                            // time from the response; context must be an Activity here, as the
                            // cast throws ClassCastException otherwise.
                            if("8.11".equals(isSucceed)){
                                LikeInterceptActivity.start((Activity) context, avatarUrl,
                                        nickname, result.getCutDownTime());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches parameter initialisation data as plain text; StringCallback delivers the body as a
     * String, so no model is parsed and no status field is checked.
     */
    public static void initParameters(final ResultListener listener) {
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/sys/parameterinit.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .build().execute(new StringCallback() {
            // A failed request leaves previously stored parameters untouched and only notifies the
            // listener.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            // StringCallback already supplies the body as a String, so it is passed on without a
            // cast.
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            // Any delivered body, including one whose content reports an error or is empty, is
            // written unchanged through UserInfoStore.setParamsInit before onSuccess, so readers
            // of that store get the raw server text.
            public void handleResponse(String result, int id) {
                UserInfoStore.setParamsInit(result);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Loads the signed-in user's profile and, on success, refreshes the cached user in
     * UserInfoStore before telling the listener.
     */
    public static void loadMyInfo(final UserInfoListener listener) {
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/myInfo.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .build().execute(new Callback() {

                    // Hands the parsed MyInfo to onResponse; loadMyInfo and uploadMyInfo share
                    // this response model.
                    @Override
                    public MyInfo parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Same single read of the body as the other calls; an empty body gives null,
                    // which handleResponse turns into onFailure.
                    public MyInfo parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        MyInfo result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, MyInfo.class);
                        }
                        return result;
                    }

                    // Transport errors leave the cached user untouched.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((MyInfo) response, id);
                    }

                    // A null model counts as failure here, so every delivered response ends in
                    // exactly one listener call when a listener is present.
                    public void handleResponse(MyInfo result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                // The profile sits under userEnglish; it is cached through
                                // UserInfoStore.saveUser only when present, and onSuccess may
                                // still receive null if the field was missing from a successful
                                // response.
                                User user = result.getUserEnglish();
                                if (user != null) {
                                    UserInfoStore.saveUser(user);
                                }
                                if (listener != null) {
                                    listener.onSuccess(user);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * 设置头像
     */
    public static void setHeadImage(String imgId, final ResultListener listener) {
        // Marks the photo with imgId as the head image; imgId is added as a form field before the
        // header is set, which makes no difference because headers and form fields are collected
        // separately.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/photo/setHeadImg.json")
                .addParams("imgId", imgId)
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .build().execute(new Callback() {

            // Returns a BaseModel, which carries only the status and message fields this call
            // reads.
            @Override
            public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                return parseResponse(response, id);
            }

            // An empty body becomes null and is reported as failure further down.
            public BaseModel parseResponse(Response response, int id) throws IOException {
                String resultStr = response.body().string();
                BaseModel result = null;
                if(!TextUtils.isEmpty(resultStr)) {
                    result = JSON.parseObject(resultStr, BaseModel.class);
                }
                return result;
            }

            // A transport failure shows no toast here, because this method takes no showToast
            // flag.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onFailure();
                }
            }

            // The cast matches the BaseModel returned by parseNetworkResponse.
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((BaseModel) response, id);
            }

            // On success the server's msg is toasted through the application context whenever it
            // is non-empty, since there is no showToast flag; failures produce only onFailure.
            public void handleResponse(BaseModel result, int id) {
                if (result != null) {
                    String isSucceed = result.getIsSucceed();
                    if (!TextUtils.isEmpty(isSucceed)
                            && "1".equals(isSucceed)) {
                        String msg = result.getMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(UiHelper.getAppContext(), msg);
                        }
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * 上传图片
     */
    public static void uploadImage(String isMain, File file, final boolean showToast, final UploadImageListener listener) {
        // Multipart upload: the platform values travel as individual headers (productId, fid, pid,
        // country, language, version, platform) instead of the platformInfo form field, together
        // with isMain and the token, and the file goes as part "file" with file name "file".
        // Connect, read and write timeouts are each set to 60*1000 = 60000 ms, that is 60 seconds,
        // on this request call.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/photo/uploadImg.json")
                .addHeader("isMain", isMain)
                .addHeader("token", PlatformInfoStore.getToken())
                .addHeader("productId", PlatformInfoStore.getPlatformInfo().getProduct())
                .addHeader("fid", PlatformInfoStore.getPlatformInfo().getFid())
                .addHeader("pid", PlatformInfoStore.getPlatformInfo().getPid())
                .addHeader("country", PlatformInfoStore.getPlatformInfo().getCountry())
                .addHeader("language", PlatformInfoStore.getPlatformInfo().getLanguage())
                .addHeader("version", PlatformInfoStore.getPlatformInfo().getVersion())
                .addHeader("platform", PlatformInfoStore.getPlatformInfo()
                        .getPlatform())
                .addFile("file", "file", file)
                .build()
                .connTimeOut(60*1000)
                .readTimeOut(60*1000)
                .writeTimeOut(60*1000)
                .execute(new Callback() {

                    // Hands the parsed UpImage to onResponse so handleResponse can pass its Image
                    // on to the listener.
                    @Override
                    public UpImage parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the upload response text once; an empty body yields null and is
                    // handled as a failed upload.
                    public UpImage parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        UpImage result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, UpImage.class);
                        }
                        return result;
                    }

                    // No caller context is passed to this method, so the failure toast is built
                    // from UiHelper's application context.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext().getString(R.string.upload_img_fail));
                        }
                    }

                    // The cast matches the UpImage returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((UpImage) response, id);
                    }

                    // Transport error, empty body and a status other than "1" all call onFailure
                    // and, with showToast, show the same upload_img_fail toast; a success toasts
                    // the server's non-empty msg regardless of showToast and passes the parsed
                    // Image to onSuccess.
                    public void handleResponse(UpImage result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                String msg = result.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(UiHelper.getAppContext(), msg);
                                }
                                if (listener != null) {
                                    listener.onSuccess(result.getImage());
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext().getString(
                                                    R.string.upload_img_fail));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            if (showToast) {
                                ToastUtil.show(UiHelper.getAppContext(),
                                        UiHelper.getAppContext().getString(R.string.upload_img_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 修改问题标签
     */
    public static void updateQuestion(final String questionId, String content, final boolean showToast,
                                      final ResultListener listener) {
        // Replaces the text of the question identified by questionId with content; success and
        // failure toasts use the up_question_success and up_question_fail strings and are shown
        // only when showToast is set.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/updateQuestionTag.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("questionId", questionId)
                .addParams("questionContent", content)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure first, then the up_question_fail toast if
                    // requested.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.up_question_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Only a non-null model whose status is exactly "1" is a success; the server's
                    // msg is not shown here, the fixed string resources are used instead.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.up_question_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.up_question_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 拖入黑名单接口
     */
    public static void addToBlackList(String uid, final boolean showToast, final ResultListener listener) {
        // Sends the uid to be blocked; the success and failure toasts use the pull_to_black
        // strings and depend on showToast, while the listener receives no payload either way.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/dragBlackList.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", uid)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then pull_to_black_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.pull_to_black_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Status "1" shows pull_to_black_success and calls onSuccess; any other status
                    // calls onFailure and shows pull_to_black_fail, each toast only when showToast
                    // is set.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.pull_to_black_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.pull_to_black_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 修改基本信息
     * 基本信息修改后同步到服务器
     */
    public static void uploadMyInfo(final boolean showToast,
                                    final ResultListener listener) {
        // Builds the form from locally stored profile fields: platformInfo always, then each
        // profile field only if non-empty, so a cleared field is left out rather than sent blank.
        // For example, with only nickname "Ann" and height "170" stored, the form holds
        // platformInfo, nickName=Ann and height=170.
        Map<String, String> map = new HashMap<String, String>();
        map.put("platformInfo",
                PlatformInfoStore.getPlatformInfoJson());
        String name = UserInfoStore.getNickName();
        if (!TextUtils.isEmpty(name)) {
            map.put("nickName", name);
        }

        // The local variable string is reused for each field in turn. Store getters and form keys
        // differ in name: heart goes out as monologue, personal as characteristics, work as
        // occupation, marriage as maritalStatus, wantBaby as childStatus, sport as sports and
        // bookCartoon as books, so renaming either side must keep these pairings.
        String string = UserInfoStore.getHeart();
        if (!TextUtils.isEmpty(string)) {
            map.put("monologue", string);
        }
        string = UserInfoStore.getBirthday();
        if (!TextUtils.isEmpty(string)) {
            map.put("birthday", string);
        }
        // The province is not sent as plain text: it is wrapped as an AreaBean whose Area holds
        // only provinceName and serialised with fastjson, so the area field carries that JSON
        // object rather than the bare name, and no other Area fields are filled.
        string = UserInfoStore.getProvinceName();
        if (!TextUtils.isEmpty(string)) {
            Area ar = new Area();
            ar.setProvinceName(string);
            AreaBean ab = new AreaBean();
            ab.setArea(ar);
            map.put("area", JSON.toJSONString(ab));
        }
        string = UserInfoStore.getPersonal();
        if (!TextUtils.isEmpty(string)) {
            map.put("characteristics", string);
        }
        string = UserInfoStore.getIncome();
        if (!TextUtils.isEmpty(string)) {
            map.put("income", string);
        }
        string = UserInfoStore.getHeight();
        if (!TextUtils.isEmpty(string)) {
            map.put("height", string);
        }
        string = UserInfoStore.getWeight();
        if (!TextUtils.isEmpty(string)) {
            map.put("weight", string);
        }
        string = UserInfoStore.getWork();
        if (!TextUtils.isEmpty(string)) {
            map.put("occupation", string);
        }
        string = UserInfoStore.getEducation();
        if (!TextUtils.isEmpty(string)) {
            map.put("education", string);
        }
        string = UserInfoStore.getMarriage();
        if (!TextUtils.isEmpty(string)) {
            map.put("maritalStatus", string);
        }
        string = UserInfoStore.getWantBaby();
        if (!TextUtils.isEmpty(string)) {
            map.put("childStatus", string);
        }
        string = UserInfoStore.getSport();
        if (!TextUtils.isEmpty(string)) {
            map.put("sports", string);
        }
        string = UserInfoStore.getBookCartoon();
        if (!TextUtils.isEmpty(string)) {
            map.put("books", string);
        }
        string = UserInfoStore.getTravel();
        if (!TextUtils.isEmpty(string)) {
            map.put("travel", string);
        }

        // params(map) supplies every form field at once, including platformInfo put at the top;
        // only the token goes as a header.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/setting/uploadMyInfoEnglish.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .params(map)
                .build()
                .execute(new Callback() {

                    // Parses into MyInfo because the response echoes the updated profile under
                    // userEnglish.
                    @Override
                    public MyInfo parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null and is reported as failure.
                    public MyInfo parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        MyInfo result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, MyInfo.class);
                        }
                        return result;
                    }

                    // A transport failure leaves the local profile as it was and shows no toast
                    // even when showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }

                    // The cast matches the MyInfo returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((MyInfo) response, id);
                    }

                    // On status "1" the cached user is replaced and, with showToast, the server's
                    // msg is toasted as given; a different status or an empty body gives onFailure
                    // without a toast.
                    public void handleResponse(MyInfo result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                // The cache is overwritten with the userEnglish object from the
                                // response, not rebuilt from the fields that were sent.
                                UserInfoStore.saveUser(result.getUserEnglish());
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(), result.getMsg());
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                        }
                    }
                });
    }

    /**
     * 增加问题标签
     * @param questionContent 问题内容
     */
    public static void addQuestion(String questionType, String questionContent, final boolean showToast,
                                   final ResultListener listener) {
        // Adds a question of questionType with questionContent; toasts use the add_question
        // strings when showToast is set, and the listener learns only success or failure, not the
        // new question's id.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/addQuestionTag.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("questionType", questionType)
                .addParams("questionContent", questionContent)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then add_question_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.add_question_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Status "1" shows add_question_success and calls onSuccess; any other status
                    // calls onFailure and shows add_question_fail, each toast only with showToast.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.add_question_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.add_question_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 从黑名单恢复
     */
    public static void removeFromBlackList(String uid, final boolean showToast, final ResultListener listener) {
        // Sends the uid to remove from the block list, the counterpart of addToBlackList; toasts
        // use the cancel_success and cancel_fail strings when showToast is set.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/canceldragBlack.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("uid", uid)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then cancel_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.cancel_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Status "1" shows cancel_success and calls onSuccess; other statuses call
                    // onFailure and show cancel_fail, toasts gated by showToast.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.cancel_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.cancel_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 删除消息
     */
    public static void deleteMessages(String remoteUserIds, final boolean showToast, final ResultListener listener) {
        // remoteUserIds is sent as a single form field exactly as given; this method neither
        // splits nor joins ids, so the caller is responsible for formatting several ids into that
        // one string.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/msg/deleteMsg.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("remoteUserIds", remoteUserIds)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then del_chat_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.del_chat_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Status "1" shows del_chat_success and calls onSuccess; other statuses call
                    // onFailure and show del_chat_fail, toasts gated by showToast.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.del_chat_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.del_chat_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 删除问题标签
     *
     * @param questionId 问题标签ID
     */
    public static void deleteQuestion(final String questionId, final boolean showToast,
                                      final ResultListener listener) {
        // Sends only questionId, so the server resolves which question to delete from that id
        // alone; toasts use the delete_question strings when showToast is set.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/space/delQuestionTag.json")
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .addParams("questionId", questionId)
                .build()
                .execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then delete_question_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext()
                                            .getString(R.string.delete_question_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Status "1" shows delete_question_success and calls onSuccess; other statuses
                    // call onFailure and show delete_question_fail, toasts gated by showToast.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.delete_question_success));
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext()
                                                    .getString(R.string.delete_question_fail));
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 删除照片
     */
    public static void deleteImage(String imgId, final boolean showToast, final ResultListener listener) {
        // Deletes the photo with imgId; like setHeadImage it adds imgId before the headers, which
        // changes nothing in the request.
        OkHttpUtils
                .post()
                .url("https://api.example:8092/loveapk_english/photo/deleteImg.json")
                .addParams("imgId", imgId)
                .addHeader("token", PlatformInfoStore.getToken())
                .addParams("platformInfo", PlatformInfoStore.getPlatformInfoJson())
                .build().execute(new Callback() {

                    // Returns a BaseModel so onResponse receives the status and message fields.
                    @Override
                    public BaseModel parseNetworkResponse(Response response, int id) throws IOException {
                        return parseResponse(response, id);
                    }

                    // Reads the body once; an empty body yields null and is reported as failure
                    // below.
                    public BaseModel parseResponse(Response response, int id) throws IOException {
                        String resultStr = response.body().string();
                        BaseModel result = null;
                        if(!TextUtils.isEmpty(resultStr)) {
                            result = JSON.parseObject(resultStr, BaseModel.class);
                        }
                        return result;
                    }

                    // Transport failure: onFailure, then delete_fail if showToast is set.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                        if (showToast) {
                            ToastUtil.show(UiHelper.getAppContext(),
                                    UiHelper.getAppContext().getString(R.string.delete_fail));
                        }
                    }

                    // The cast matches the BaseModel returned by parseNetworkResponse.
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((BaseModel) response, id);
                    }

                    // Success toasts the server's non-empty msg regardless of showToast, while
                    // both failure routes, bad status and empty body, call onFailure and show
                    // delete_fail only when showToast is set.
                    public void handleResponse(BaseModel result, int id) {
                        if (result != null) {
                            String isSucceed = result.getIsSucceed();
                            if (!TextUtils.isEmpty(isSucceed)
                                    && "1".equals(isSucceed)) {
                                String msg = result.getMsg();
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtil.show(UiHelper.getAppContext(), msg);
                                }
                                if (listener != null) {
                                    listener.onSuccess();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                if (showToast) {
                                    ToastUtil.show(UiHelper.getAppContext(),
                                            UiHelper.getAppContext().getString(R.string.delete_fail));
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onFailure();
                            }
                            if (showToast) {
                                ToastUtil.show(UiHelper.getAppContext(),
                                        UiHelper.getAppContext().getString(R.string.delete_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Result of sayHello: onSuccess receives the matched user, or null when the greeting succeeded
     * without a match.
     */
    public interface SayHelloListener {

        void onSuccess(User user);

        /**
         * Carries no cause, so callers cannot tell a transport error from a refused greeting; the
         * "8.11" intercept screen is started by ServerApi itself.
         */
        void onFailure();
    }

    /**
     * Result of loadMyInfo; onSuccess can receive null when a successful response lacks
     * userEnglish.
     */
    public interface UserInfoListener {

        void onSuccess(User user);

        void onFailure();
    }

    /**
     * Result of uploadImage; onSuccess receives the Image parsed from the upload response.
     */
    public interface UploadImageListener {

        void onSuccess(Image image);

        void onFailure();
    }

    /**
     * Shared by every call that returns no payload, so callers needing the server's message rely
     * on the toasts shown by ServerApi.
     */
    public interface ResultListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Result of loadQuestionTags; onSuccess receives the full MyQuestion model, including its
     * status fields.
     */
    public interface QuestionListener {

        void onSuccess(MyQuestion myQuestion);

        void onFailure();
    }
}
