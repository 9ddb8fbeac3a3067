// Stand-in for the Welvoto app's HTTP backend: users, photos, question tags, likes, blacklist, visits, messages,
// reports and purchases kept in memory, seeded from seed.json; one method per endpoint (routed by StubServer).
package com.welvoto.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

    static final String IMG_URL = "https://api.example:8092/img/";
    /** Profile fields kept as strings in U.p (seed keys and stored keys). */
    static final String[] PROFILE = {"nickName", "monologue", "birthday", "province", "heightCm", "weight", "occupation",
            "education", "income", "maritalStatus", "wantsKids", "characteristics", "sports", "books", "travel"};
    /** uploadMyInfoEnglish param -> stored key. */
    static final String[][] UPLOAD = {{"nickName", "nickName"}, {"monologue", "monologue"}, {"birthday", "birthday"},
            {"characteristics", "characteristics"}, {"income", "income"}, {"height", "heightCm"}, {"weight", "weight"},
            {"occupation", "occupation"}, {"education", "education"}, {"maritalStatus", "maritalStatus"},
            {"childStatus", "wantsKids"}, {"sports", "sports"}, {"books", "books"}, {"travel", "travel"}};
    /** Day of the month on which the sign starting in that month begins (Aquarius Jan 20 ... Capricorn Dec 22). */
    static final int[] SIGN_START = {20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22};

    static final class Req {
        String token;
        Headers headers;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final class U {
        String id, facebookId, token;
        int sex, age, sign, likes;
        boolean monthly, unlocked;
        long likeDay, quickDay;
        String head;
        final JSONObject p = new JSONObject(true);
        final List<JSONObject> photos = new ArrayList<>();
        final List<JSONObject> tags = new ArrayList<>();
    }

    static final class M {
        long id, time;
        String from, to, type, content;
        boolean read;
    }

    private final JSONObject mSeed;
    private final String mAdminId;
    private final Map<String, U> mUsers = new LinkedHashMap<>();
    private final Map<String, byte[]> mUploads = new HashMap<>();
    private final List<M> mMsgs = new ArrayList<>();
    private final Map<String, Long> mLikes = new LinkedHashMap<>(); // "from>to" -> time
    private final Set<String> mBlack = new HashSet<>(); // "owner>blocked"
    private final Set<String> mHiddenLoveMe = new HashSet<>(); // "owner>liker"
    private final Set<String> mHiddenChat = new HashSet<>(); // "owner>peer", until a new message
    private final Map<String, Long> mCleared = new HashMap<>(); // "owner>peer" -> last deleted message id
    private final Map<String, Long> mContacts = new HashMap<>(); // "owner>peer" -> openChat time
    private final List<JSONObject> mVisits = new ArrayList<>(), mReports = new ArrayList<>(),
            mPurchases = new ArrayList<>(), mPayWays = new ArrayList<>();
    private final Map<String, BiFunction<U, Req, JSONObject>> mRoutes = new HashMap<>();
    private final Random mRandom = new Random();
    private long mNextId = 1000;

    Backend(File dir) {
        try {
            mSeed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), "UTF-8"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mAdminId = mSeed.getJSONObject("admin").getString("id");
        for (Object o : mSeed.getJSONArray("users")) {
            JSONObject s = (JSONObject) o;
            U u = newUser(s.getString("facebookId"), s.getIntValue("sex"));
            for (String key : PROFILE) {
                if (s.containsKey(key)) {
                    u.p.put(key, s.getString(key));
                }
            }
            birthday(u);
            addPhoto(u, IMG_URL + s.getString("photo"));
            for (Object q : s.getJSONArray("questions")) {
                u.tags.add(tag("1", (String) q));
            }
        }
        route("space/myInfo.json", (me, r) -> ok().fluentPut("userEnglish", user(me, me)));
        route("setting/uploadMyInfoEnglish.json", this::uploadMyInfo);
        route("photo/uploadImg.json", this::uploadImg);
        route("photo/setHeadImg.json", this::setHeadImg);
        route("photo/deleteImg.json", this::deleteImg);
        route("space/getMyQuestionTags.json", this::myQuestionTags);
        route("space/addQuestionTag.json", this::addQuestionTag);
        route("space/updateQuestionTag.json", this::updateQuestionTag);
        route("space/delQuestionTag.json", this::delQuestionTag);
        route("msg/answerQuestionTag.json", this::answerQuestion);
        route("search/searchUser.json", this::search);
        route("msg/sayHelloMatcher.json", this::sayHello);
        route("msg/quickSayHello.json", this::quickSayHello);
        route("space/dragBlackList.json", this::dragBlack);
        route("space/canceldragBlack.json", (me, r) -> ok().fluentPut("removed", mBlack.remove(me.id + ">" + r.get("uid"))));
        route("space/userInfo.json", this::userInfo);
        route("space/getSeeMeList.json", this::seeMeList);
        route("msg/loveMeList.json", this::loveMeList);
        route("msg/delLoveMe.json", (me, r) -> ok().fluentPut("removed", mHiddenLoveMe.add(me.id + ">" + r.get("remoteId"))));
        route("space/report.json", this::report);
        route("msg/getChatListNew.json", this::chatList);
        route("msg/getAdminMsg.json", this::adminMsg);
        route("msg/getMsgList.json", this::msgList);
        route("msg/writeMsg.json", this::writeMsg);
        route("msg/openChat.json", this::openChat);
        route("msg/deleteMsg.json", this::deleteMsg);
        route("pay/payWay.json", this::payWay);
        route("pay/purchase.json", this::purchase);
    }

    private void route(String path, BiFunction<U, Req, JSONObject> handler) {
        mRoutes.put(path, handler);
    }

    /** Answer for a route ("group/name.json"), or null when there is no such api. */
    JSONObject call(String route, Req r) {
        if (route.equals("user/registerOrLoginWithFacebook.json")) {
            return register(r);
        }
        if (route.equals("sys/parameterinit.json")) {
            return paramInit();
        }
        BiFunction<U, Req, JSONObject> handler = mRoutes.get(route);
        if (handler == null) {
            return null;
        }
        U me = null;
        for (U u : mUsers.values()) {
            if (u.token.equals(r.token)) {
                me = u;
            }
        }
        if (me == null) {
            return fail("please log in");
        }
        if (me.likeDay != today()) { // the free likes come back each day
            me.likes = Math.max(me.likes, mSeed.getIntValue("startLikes"));
            me.likeDay = today();
        }
        return handler.apply(me, r);
    }

    // ---- helpers ----

    static JSONObject ok() {
        return new JSONObject(true).fluentPut("isSucceed", "1");
    }

    static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("isSucceed", "0").fluentPut("msg", msg);
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    static int num(Object o) {
        try {
            return o == null ? -1 : Integer.parseInt(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private U newUser(String facebookId, int sex) {
        U u = new U();
        u.id = String.valueOf(mNextId++);
        u.facebookId = facebookId;
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.sex = sex;
        u.likes = mSeed.getIntValue("startLikes");
        u.likeDay = today();
        mUsers.put(u.id, u);
        return u;
    }

    U byFacebookId(String facebookId) {
        for (U u : mUsers.values()) {
            if (u.facebookId.equals(facebookId)) {
                return u;
            }
        }
        return null;
    }

    private U peer(U me, String id) {
        U u = mUsers.get(id);
        return u == me ? null : u;
    }

    private JSONObject addPhoto(U u, String url) {
        JSONObject img = new JSONObject(true).fluentPut("id", String.valueOf(mNextId++)).fluentPut("imageUrl", url)
                .fluentPut("thumbnailUrl", url).fluentPut("status", "1");
        u.photos.add(img);
        if (u.head == null) {
            u.head = img.getString("id");
        }
        return img;
    }

    private JSONObject tag(String type, String content) {
        return new JSONObject(true).fluentPut("id", String.valueOf(mNextId++)).fluentPut("questionContent", content)
                .fluentPut("type", type);
    }

    /** Derives age and sign (1 Aries ... 12 Pisces) from the stored birthday "year-month-day". */
    private static void birthday(U u) {
        Matcher m = Pattern.compile("(\\d+)\\D+(\\d+)\\D+(\\d+)").matcher(u.p.getString("birthday") == null ? "" : u.p.getString("birthday"));
        if (m.find()) {
            int month = Integer.parseInt(m.group(2)), day = Integer.parseInt(m.group(3));
            u.age = Period.between(LocalDate.of(Integer.parseInt(m.group(1)), month, day), LocalDate.now()).getYears();
            int startMonth = day >= SIGN_START[month - 1] ? month : month - 1;
            u.sign = (startMonth + 9) % 12 + 1;
        }
    }

    private static String key(String value) {
        return num(value) > 0 ? value : null;
    }

    private boolean male(U u) {
        return u.sex == 0;
    }

    /** Chat paywall: men without a monthly or chat-unlock purchase. */
    private String chatIntercept(U me) {
        return male(me) && !me.monthly && !me.unlocked ? "1" : "2";
    }

    private boolean liked(U a, U b) {
        return mLikes.containsKey(a.id + ">" + b.id);
    }

    private boolean matched(U a, U b) {
        return liked(a, b) && liked(b, a);
    }

    JSONObject base(U u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("nickName", u.p.getString("nickName"));
        o.put("age", u.age);
        o.put("sex", u.sex);
        o.put("isMonthly", u.monthly ? "1" : "0");
        o.put("isBeanUser", "0");
        for (JSONObject img : u.photos) {
            if (img.getString("id").equals(u.head)) {
                o.put("image", img);
            }
        }
        String province = u.p.getString("province");
        o.put("area", new JSONObject(true).fluentPut("provinceName", province == null ? "" : province));
        o.put("heightCm", u.p.getString("heightCm") == null ? "0" : u.p.getString("heightCm"));
        o.put("occupation", key(u.p.getString("occupation")));
        o.put("sign", u.sign > 0 ? String.valueOf(u.sign) : null);
        o.put("income", key(u.p.getString("income")));
        o.put("education", key(u.p.getString("education")));
        o.put("maritalStatus", key(u.p.getString("maritalStatus")));
        o.put("monologue", u.p.getString("monologue"));
        o.put("country", u.p.getString("country"));
        o.put("spokenLanguage", u.p.getString("language"));
        return o;
    }

    /** The full User as `viewer` sees it (isMatched / isSayHello relative to the viewer). */
    JSONObject user(U u, U viewer) {
        JSONObject o = new JSONObject(true);
        JSONObject base = base(u);
        o.put("userBaseEnglish", base);
        o.put("listImage", new JSONArray(new ArrayList<>(u.photos)));
        o.put("questionTags", new JSONArray(new ArrayList<>(u.tags)));
        o.put("isMatched", matched(viewer, u) ? 1 : 0);
        o.put("isSayHello", liked(viewer, u) ? 1 : mBlack.contains(viewer.id + ">" + u.id) ? -1 : 0);
        o.put("occupation", base.get("occupation"));
        o.put("sign", base.get("sign"));
        o.put("relationship", base.get("maritalStatus"));
        o.put("wantsKids", key(u.p.getString("wantsKids")));
        o.put("birthday", u.p.getString("birthday"));
        o.put("weight", Math.max(0, num(u.p.getString("weight"))));
        for (String k : new String[]{"characteristics", "sports", "books", "travel"}) {
            o.put(k, u.p.getString(k));
        }
        o.put("likeValueCurrentCount", u.likes);
        o.put("beanCurrencyCount", 0);
        o.put("account", u.p.getString("email"));
        return o;
    }

    private static <T> List<T> page(List<T> list, Req r) {
        int size = num(r.get("pageSize")) > 0 ? num(r.get("pageSize")) : 30;
        int from = (Math.max(1, num(r.get("pageNum"))) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private M send(String from, String to, String type, String content) {
        M m = new M();
        m.id = mNextId++;
        m.time = System.currentTimeMillis();
        m.from = from;
        m.to = to;
        m.type = type;
        m.content = content;
        mMsgs.add(m);
        mHiddenChat.remove(from + ">" + to);
        mHiddenChat.remove(to + ">" + from);
        return m;
    }

    private static JSONObject msgJson(M m) {
        return new JSONObject(true).fluentPut("id", String.valueOf(m.id)).fluentPut("uid", m.from)
                .fluentPut("msgType", m.type).fluentPut("content", m.content).fluentPut("createDateMills", m.time);
    }

    /** Messages between me and peer that I have not deleted, oldest first. */
    private List<M> conversation(U me, String peer) {
        long cleared = mCleared.getOrDefault(me.id + ">" + peer, 0L);
        List<M> list = new ArrayList<>();
        for (M m : mMsgs) {
            if (m.id > cleared && (m.from.equals(me.id) && m.to.equals(peer) || m.from.equals(peer) && m.to.equals(me.id))) {
                list.add(m);
            }
        }
        return list;
    }

    // ---- account / profile ----

    private JSONObject register(Req r) {
        String fb = r.get("facebookId");
        if (fb.isEmpty()) {
            return fail("facebookId missing");
        }
        U u = byFacebookId(fb);
        boolean isNew = u == null;
        if (isNew) {
            u = newUser(fb, "1".equals(r.get("gender")) ? 1 : 0);
            u.p.put("nickName", r.get("nickName"));
            u.age = num(r.get("age")) > 0 ? num(r.get("age")) : 24;
            u.p.put("email", r.get("email"));
            if (r.get("facebookIcon").startsWith("http")) {
                addPhoto(u, r.get("facebookIcon"));
            }
            send(mAdminId, u.id, "3", mSeed.getString("welcome"));
        }
        try {
            JSONObject info = JSON.parseObject(r.get("platformInfo")).getJSONObject("platformInfo");
            u.p.put("country", info.getString("country"));
            u.p.put("language", info.getString("language"));
        } catch (RuntimeException e) {
            // no platform info sent
        }
        u.p.put("pushToken", r.get("pushToken"));
        boolean canQuickHello = (u.monthly || u.likes >= mSeed.getIntValue("quickHelloCost")) && u.quickDay != today();
        return ok().fluentPut("type", isNew ? "register" : "login").fluentPut("token", u.token)
                .fluentPut("userPandora", user(u, u)).fluentPut("isQuickSayHello", !isNew && canQuickHello ? "1" : "0");
    }

    private JSONObject paramInit() {
        return ok().fluentPut("systemTime", System.currentTimeMillis()).fluentPut("provinceList", mSeed.getJSONArray("provinces"));
    }

    private JSONObject uploadMyInfo(U me, Req r) {
        for (String[] map : UPLOAD) {
            String v = r.get(map[0]);
            if (!v.isEmpty() && !v.equals("null") && !v.equals("0")) {
                me.p.put(map[1], v);
            }
        }
        try {
            JSONObject area = JSON.parseObject(r.get("area"));
            area = area.containsKey("area") ? area.getJSONObject("area") : area;
            if (area.getString("provinceName") != null && !area.getString("provinceName").isEmpty()) {
                me.p.put("province", area.getString("provinceName"));
            }
        } catch (RuntimeException e) {
            // no area sent
        }
        birthday(me);
        return ok().fluentPut("msg", "Profile saved").fluentPut("userEnglish", user(me, me));
    }

    private JSONObject uploadImg(U me, Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return fail("no image");
        }
        String name = "p" + mNextId + (file[0] == (byte) 0x89 ? ".png" : ".jpg");
        mUploads.put(name, file);
        JSONObject img = addPhoto(me, IMG_URL + name);
        if ("1".equals(r.headers.getFirst("isMain"))) {
            me.head = img.getString("id");
        }
        return ok().fluentPut("image", img);
    }

    private JSONObject setHeadImg(U me, Req r) {
        for (JSONObject img : me.photos) {
            if (img.getString("id").equals(r.get("imgId"))) {
                me.head = img.getString("id");
                return ok().fluentPut("msg", "");
            }
        }
        return fail("no such photo");
    }

    private JSONObject deleteImg(U me, Req r) {
        for (JSONObject img : me.photos) {
            if (img.getString("id").equals(r.get("imgId"))) {
                me.photos.remove(img);
                mUploads.remove(img.getString("imageUrl").replace(IMG_URL, ""));
                if (img.getString("id").equals(me.head)) {
                    me.head = me.photos.isEmpty() ? null : me.photos.get(0).getString("id");
                }
                return ok().fluentPut("msg", "");
            }
        }
        return fail("no such photo");
    }

    byte[] image(String name) {
        byte[] b = mUploads.get(name);
        return b != null ? b : StubServer.readSeedImage(name);
    }

    // ---- question tags ----

    private JSONObject myQuestionTags(U me, Req r) {
        String type = r.get("questionType");
        JSONArray list = new JSONArray();
        for (JSONObject t : me.tags) {
            if (type.isEmpty() || type.equals("0") || type.equals(t.getString("type"))) {
                list.add(t);
            }
        }
        return ok().fluentPut("questionTags", list);
    }

    private JSONObject addQuestionTag(U me, Req r) {
        if (r.get("questionContent").isEmpty()) {
            return fail("empty question");
        }
        me.tags.add(tag(r.get("questionType").isEmpty() ? "1" : r.get("questionType"), r.get("questionContent")));
        return ok();
    }

    private JSONObject findTag(U me, Req r) {
        for (JSONObject t : me.tags) {
            if (t.getString("id").equals(r.get("questionId"))) {
                return t;
            }
        }
        return null;
    }

    private JSONObject updateQuestionTag(U me, Req r) {
        JSONObject t = findTag(me, r);
        if (t == null || r.get("questionContent").isEmpty()) {
            return fail("no such question");
        }
        t.put("questionContent", r.get("questionContent"));
        return ok();
    }

    private JSONObject delQuestionTag(U me, Req r) {
        JSONObject t = findTag(me, r);
        return t != null && me.tags.remove(t) ? ok() : fail("no such question");
    }

    private JSONObject answerQuestion(U me, Req r) {
        U peer = peer(me, r.get("remoteId"));
        if (peer == null || r.get("questionContent").isEmpty()) {
            return fail("no such user");
        }
        String answer = r.get("answerContent");
        send(me.id, peer.id, "4", r.get("questionContent") + (answer.isEmpty() ? "" : "\n" + answer));
        return ok();
    }

    // ---- discovery ----

    private static JSONObject matcher(String json) {
        try {
            JSONObject o = JSON.parseObject(json);
            return o.containsKey("matcherInfo") ? o.getJSONObject("matcherInfo") : o;
        } catch (RuntimeException e) {
            return new JSONObject();
        }
    }

    /** Whether u passes the search filter; -1, 0, "null", "all", empty and missing mean no limit. */
    private static boolean matches(U u, JSONObject mi) {
        int height = num(u.p.getString("heightCm"));
        if (num(mi.get("minAge")) > 0 && u.age < num(mi.get("minAge")) || num(mi.get("maxAge")) > 0 && u.age > num(mi.get("maxAge"))
                || num(mi.get("minHeightCm")) > 0 && height < num(mi.get("minHeightCm"))
                || num(mi.get("maxHeightCm")) > 0 && height > num(mi.get("maxHeightCm"))) {
            return false;
        }
        String province = mi.get("area") instanceof JSONObject ? mi.getJSONObject("area").getString("provinceName") : null;
        if (province != null && !province.isEmpty() && !province.equals("all") && !province.equals(u.p.getString("province"))) {
            return false;
        }
        String[][] equal = {{"occupation", "occupation"}, {"relationShip", "maritalStatus"}, {"wantKids", "wantsKids"}};
        for (String[] e : equal) {
            if (num(mi.get(e[0])) > 0 && num(mi.get(e[0])) != num(u.p.getString(e[1]))) {
                return false;
            }
        }
        return !(num(mi.get("sign")) > 0 && num(mi.get("sign")) != u.sign
                || num(mi.get("minimumEducation")) > 0 && num(u.p.getString("education")) < num(mi.get("minimumEducation"))
                || num(mi.get("income")) > 0 && num(u.p.getString("income")) < num(mi.get("income")));
    }

    /** Opposite-sex users that are not me and not blacklisted by me; passing the filter, else all of them. */
    private List<U> candidates(U me, JSONObject mi, boolean skipLiked, int[] resultType) {
        List<U> all = new ArrayList<>(), hits = new ArrayList<>();
        for (U u : mUsers.values()) {
            if (u.sex != me.sex && !mBlack.contains(me.id + ">" + u.id) && !(skipLiked && liked(me, u))) {
                all.add(u);
                if (matches(u, mi)) {
                    hits.add(u);
                }
            }
        }
        resultType[0] = hits.isEmpty() ? 2 : 1;
        return hits.isEmpty() ? all : hits;
    }

    private JSONObject search(U me, Req r) {
        int[] resultType = new int[1];
        List<U> found = candidates(me, matcher(r.get("matcherInfo")), true, resultType);
        long seed = num(r.get("randomNum")) > 0 ? num(r.get("randomNum")) : 1 + mRandom.nextInt(Integer.MAX_VALUE - 1);
        Collections.shuffle(found, new Random(seed));
        JSONArray list = new JSONArray();
        for (U u : page(found, r)) {
            list.add(new JSONObject(true).fluentPut("userBaseEnglish", base(u)).fluentPut("isSayHello", liked(me, u) ? "1" : "0"));
        }
        return ok().fluentPut("randomNum", seed).fluentPut("resultType", resultType[0]).fluentPut("listSearch", list);
    }

    private JSONObject sayHello(U me, Req r) {
        U peer = peer(me, r.get("uid"));
        if (peer == null) {
            return fail("no such user");
        }
        if (!liked(me, peer)) {
            if (!me.monthly && me.likes <= 0) {
                long untilRefill = Duration.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay()).toMillis();
                return fail("no likes left").fluentPut("isSucceed", "8.11").fluentPut("cutDownTime", untilRefill).fluentPut("isMatched", "0");
            }
            if (!me.monthly) {
                me.likes--;
            }
            mLikes.put(me.id + ">" + peer.id, System.currentTimeMillis());
            mBlack.remove(me.id + ">" + peer.id);
        }
        return ok().fluentPut("isMatched", matched(me, peer) ? "1" : "0").fluentPut("cutDownTime", 0L)
                .fluentPut("matchUser", user(peer, me));
    }

    private JSONObject quickSayHello(U me, Req r) {
        int cost = mSeed.getIntValue("quickHelloCost");
        if (r.get("content").isEmpty()) {
            return fail("empty message");
        }
        if (!me.monthly && me.likes < cost) {
            return fail("not enough likes");
        }
        List<U> to = candidates(me, matcher(r.get("matcherInfo")), false, new int[1]);
        if (to.isEmpty()) {
            return fail("nobody to greet");
        }
        Collections.shuffle(to, mRandom);
        for (U u : to.subList(0, Math.min(to.size(), mSeed.getIntValue("quickHelloBatch")))) {
            send(me.id, u.id, "4", r.get("content"));
        }
        if (!me.monthly) {
            me.likes -= cost;
        }
        me.quickDay = today();
        return ok();
    }

    private JSONObject dragBlack(U me, Req r) {
        U peer = peer(me, r.get("uid"));
        if (peer == null) {
            return fail("no such user");
        }
        mBlack.add(me.id + ">" + peer.id);
        mLikes.remove(me.id + ">" + peer.id);
        return ok();
    }

    private JSONObject userInfo(U me, Req r) {
        U u = mUsers.get(r.get("uid"));
        if (u == null) {
            return fail("no such user");
        }
        if (u != me && !r.get("sourceTag").equals("7")) {
            mVisits.add(new JSONObject(true).fluentPut("from", me.id).fluentPut("to", u.id).fluentPut("time", System.currentTimeMillis()));
        }
        return ok().fluentPut("userEnglish", user(u, me)).fluentPut("showWriteMsgIntercept", male(me) && !me.monthly ? "1" : "2");
    }

    private JSONObject relationRow(U me, U u, long time) {
        return new JSONObject(true).fluentPut("userBaseEnglish", base(u))
                .fluentPut("isSayHello", liked(me, u) ? "1" : mBlack.contains(me.id + ">" + u.id) ? "-1" : "0")
                .fluentPut("isMatched", matched(me, u) ? "1" : "0").fluentPut("addTimeMills", time).fluentPut("createDateMills", time);
    }

    private JSONObject seeMeList(U me, Req r) {
        Set<String> seen = new HashSet<>();
        List<JSONObject> rows = new ArrayList<>();
        for (int i = mVisits.size() - 1; i >= 0; i--) {
            JSONObject v = mVisits.get(i);
            if (v.getString("to").equals(me.id) && seen.add(v.getString("from"))) {
                rows.add(relationRow(me, mUsers.get(v.getString("from")), v.getLongValue("time")));
            }
        }
        return ok().fluentPut("systemTime", System.currentTimeMillis()).fluentPut("seeMeList", page(rows, r));
    }

    private JSONObject loveMeList(U me, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Long> like : mLikes.entrySet()) {
            String[] ids = like.getKey().split(">");
            String k = me.id + ">" + ids[0];
            if (ids[1].equals(me.id) && !mHiddenLoveMe.contains(k) && !mBlack.contains(k)) {
                rows.add(relationRow(me, mUsers.get(ids[0]), like.getValue()));
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("addTimeMills")).reversed());
        return ok().fluentPut("systemTime", System.currentTimeMillis()).fluentPut("loveMeList", page(rows, r));
    }

    private JSONObject report(U me, Req r) {
        if (peer(me, r.get("uid")) == null) {
            return fail("no such user");
        }
        mReports.add(new JSONObject(true).fluentPut("from", me.id).fluentPut("uid", r.get("uid"))
                .fluentPut("contentId", r.get("contentId")).fluentPut("content", r.get("content")));
        return ok();
    }

    // ---- chat ----

    private JSONObject chatList(U me, Req r) {
        Set<String> peers = new LinkedHashSet<>();
        for (M m : mMsgs) {
            if (!m.from.equals(mAdminId) && (m.from.equals(me.id) || m.to.equals(me.id))) {
                peers.add(m.from.equals(me.id) ? m.to : m.from);
            }
        }
        for (U u : mUsers.values()) {
            if (matched(me, u) || mContacts.containsKey(me.id + ">" + u.id)) {
                peers.add(u.id);
            }
        }
        List<JSONObject> rows = new ArrayList<>();
        int totalUnread = 0;
        for (String id : peers) {
            U peer = mUsers.get(id);
            if (mHiddenChat.contains(me.id + ">" + id) || mBlack.contains(me.id + ">" + id)) {
                continue;
            }
            List<M> conv = conversation(me, id);
            JSONObject chat = new JSONObject(true);
            int unread = 0;
            for (M m : conv) {
                unread += m.from.equals(id) && !m.read ? 1 : 0;
            }
            if (conv.isEmpty()) {
                boolean match = matched(me, peer);
                chat.put("addTimeMills", match ? Math.max(mLikes.get(me.id + ">" + id), mLikes.get(id + ">" + me.id))
                        : mContacts.get(me.id + ">" + id));
                chat.put("chatStatus", match ? 4 : 1);
                chat.put("lastContent", "");
            } else {
                M last = conv.get(conv.size() - 1);
                chat.put("addTimeMills", last.time);
                chat.put("chatStatus", last.from.equals(me.id) ? 2 : 3);
                chat.put("lastContent", last.content);
            }
            chat.put("unreadCount", unread);
            totalUnread += unread;
            rows.add(new JSONObject(true).fluentPut("userBaseEnglish", base(peer)).fluentPut("chat", chat));
        }
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getJSONObject("chat").getLongValue("addTimeMills")).reversed());
        return ok().fluentPut("totalUnread", totalUnread).fluentPut("showWriteMsgIntercept", chatIntercept(me))
                .fluentPut("systemTime", System.currentTimeMillis()).fluentPut("listChat", page(rows, r));
    }

    private List<M> adminMessages(U me) {
        List<M> list = new ArrayList<>();
        for (M m : mMsgs) {
            if (m.from.equals(mAdminId) && m.to.equals(me.id)) {
                list.add(m);
            }
        }
        return list;
    }

    private JSONObject adminMsg(U me, Req r) {
        List<M> list = adminMessages(me);
        JSONArray msgs = new JSONArray();
        int unread = 0;
        for (M m : list) {
            msgs.add(msgJson(m));
            unread += m.read ? 0 : 1;
        }
        M last = list.isEmpty() ? null : list.get(list.size() - 1);
        JSONObject admin = mSeed.getJSONObject("admin");
        JSONObject chat = new JSONObject(true).fluentPut("lastContent", last == null ? "" : last.content)
                .fluentPut("addTimeMills", last == null ? 0 : last.time).fluentPut("unreadCount", unread).fluentPut("chatStatus", 3);
        JSONObject base = new JSONObject(true).fluentPut("id", mAdminId).fluentPut("nickName", admin.getString("nickName"))
                .fluentPut("age", 0).fluentPut("sex", 0).fluentPut("area", new JSONObject().fluentPut("provinceName", ""));
        return ok().fluentPut("systemTime", System.currentTimeMillis())
                .fluentPut("adminChatInfo", new JSONObject(true).fluentPut("chat", chat).fluentPut("userBaseEnglish", base))
                .fluentPut("adminChatMsgList", msgs);
    }

    private JSONObject msgList(U me, Req r) {
        String id = r.get("uid");
        if (!id.equals(mAdminId) && peer(me, id) == null) {
            return fail("no such user");
        }
        List<M> conv = id.equals(mAdminId) ? adminMessages(me) : conversation(me, id);
        JSONArray list = new JSONArray();
        for (M m : conv) {
            list.add(msgJson(m));
            if (m.from.equals(id)) {
                m.read = true;
            }
        }
        String intercept = chatIntercept(me);
        return ok().fluentPut("showWriteMsgIntercept", intercept).fluentPut("systemTime", System.currentTimeMillis())
                .fluentPut("isShowSendVipByPraise", intercept.equals("1") && mSeed.getBooleanValue("sendVipByPraise") ? "1" : "0")
                .fluentPut("listMsg", list);
    }

    private JSONObject writeMsg(U me, Req r) {
        U peer = peer(me, r.get("uid"));
        if (peer == null || r.get("content").isEmpty()) {
            return fail("no such user");
        }
        if (chatIntercept(me).equals("1")) {
            return fail("unlock chat to write");
        }
        send(me.id, peer.id, "4", r.get("content"));
        return ok();
    }

    private JSONObject openChat(U me, Req r) {
        U peer = peer(me, r.get("remoteUid"));
        if (peer == null) {
            return fail("no such user");
        }
        for (M m : conversation(me, peer.id)) {
            m.read |= m.from.equals(peer.id);
        }
        mContacts.put(me.id + ">" + peer.id, System.currentTimeMillis());
        mHiddenChat.remove(me.id + ">" + peer.id);
        return ok();
    }

    private JSONObject deleteMsg(U me, Req r) {
        for (String id : r.get("remoteUserIds").split(",")) {
            String k = me.id + ">" + id.trim();
            mCleared.put(k, mNextId - 1);
            mHiddenChat.add(k);
            mContacts.remove(k);
        }
        return ok();
    }

    // ---- payment ----

    private JSONObject payWay(U me, Req r) {
        mPayWays.add(new JSONObject(true).fluentPut("uid", me.id).fluentPut("payWay", r.get("payWay"))
                .fluentPut("third", r.get("third")).fluentPut("time", System.currentTimeMillis()));
        return ok();
    }

    private JSONObject purchase(U me, Req r) {
        String product = r.get("productKey"), token = r.get("purchaseToken");
        if (token.isEmpty()) {
            return fail("no purchase token");
        }
        for (JSONObject p : mPurchases) {
            if (p.getString("purchaseToken").equals(token)) { // already recorded
                return ok().fluentPut("userEnglish", user(me, me));
            }
        }
        switch (product) {
            case "intent_key_month":
                me.monthly = true;
                break;
            case "intent_key_like":
                me.likes += mSeed.getIntValue("likePack");
                break;
            case "intent_key_intercept":
                me.unlocked = true;
                break;
            default:
                return fail("unknown product");
        }
        mPurchases.add(new JSONObject(true).fluentPut("uid", me.id).fluentPut("productKey", product).fluentPut("purchaseToken", token));
        return ok().fluentPut("userEnglish", user(me, me));
    }

    // ---- for tests ----

    /** Overrides a seed setting until the next Backend. */
    void setting(String key, Object value) {
        mSeed.put(key, value);
    }

    JSONObject inspect(String facebookId) {
        U u = byFacebookId(facebookId);
        if (u == null) {
            return null;
        }
        JSONArray liked = new JSONArray(), black = new JSONArray(), visitors = new JSONArray(), msgs = new JSONArray();
        for (U o : mUsers.values()) {
            if (liked(u, o)) {
                liked.add(o.id);
            }
            if (mBlack.contains(u.id + ">" + o.id)) {
                black.add(o.id);
            }
        }
        for (JSONObject v : mVisits) {
            if (v.getString("to").equals(u.id)) {
                visitors.add(v.getString("from"));
            }
        }
        for (M m : mMsgs) {
            if (m.from.equals(u.id) || m.to.equals(u.id)) {
                msgs.add(msgJson(m).fluentPut("to", m.to).fluentPut("read", m.read));
            }
        }
        return new JSONObject(true).fluentPut("token", u.token).fluentPut("unlocked", u.unlocked).fluentPut("user", user(u, u))
                .fluentPut("liked", liked).fluentPut("blacklist", black).fluentPut("visitors", visitors).fluentPut("messages", msgs)
                .fluentPut("purchases", filter(mPurchases, "uid", u.id)).fluentPut("reports", filter(mReports, "from", u.id))
                .fluentPut("payWays", filter(mPayWays, "uid", u.id));
    }

    private static JSONArray filter(List<JSONObject> list, String field, String value) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            if (value.equals(o.getString(field))) {
                out.add(o);
            }
        }
        return out;
    }
}
