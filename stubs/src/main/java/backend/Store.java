/*
 * Part of the stand-in for the app's backend (see BackendServer): the in-memory state, seeded
 * from /backend/data.json, and the app's 28 paths, each answered from the request and the state.
 */
package backend;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class Store {

	/** Shops per page of nearby/activity and nearby/searchactivity when a page is asked for. */
	static final int PAGE_SIZE = 5;
	/** Shops in a radar answer (nearby/activity without page). */
	static final int RADAR_SIZE = 5;
	/** Used when the app sends no usable coordinates. */
	static final double CENTRE_LAT = 31.2304, CENTRE_LON = 121.4737;

	static final String[] SHOP_KEYS = { "sid", "shopName", "shopLogo", "shopAddress", "address", "province", "city",
			"county", "contactTelephone", "fax", "businesslimitdate", "starttimeAm", "endtimeAm", "starttimePm",
			"endtimePm", "img1", "img2", "img3", "isverify", "shoplabels", "shoplabel", "sharenum", "apprec",
			"collectnum", "shopclassname", "lon", "lat" };
	static final String[] ACTIVITY_KEYS = { "activityid", "sid", "content", "activityposttype", "img1", "img2", "img3",
			"img4", "img5", "img6", "img7", "img8", "img9", "audio", "mediatimes", "video", "videoimg", "totalFee",
			"feeSeatnumber", "isUseCard", "totalNumber", "occUserNumber", "realPerNumber", "actStarttime",
			"actEndtime" };
	static final String[] PROFILE_KEYS = { "userid", "nickname", "gender", "telephone", "birthday", "userImg", "score",
			"grade", "activityPart", "activityComplete", "inscTime", "loginTime", "onlinetime", "updateTime" };
	static final String[] MEDIA_KEYS = { "shopLogo", "userImg", "img1", "img2", "img3", "img4", "img5", "img6", "img7",
			"img8", "img9", "audio", "video", "videoimg", "url" };
	static final String[] LABEL_CLASSES = { "菜系", "口味偏好", "职业圈", "爱好" };

	/** An uploaded file part. */
	static class Upload {
		final String name;
		final byte[] bytes;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
		}
	}

	private final String base;
	private final SecureRandom random = new SecureRandom();
	private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final JsonObject version;
	private final String defaultAvatar;
	private final JsonArray conditions, cuisines, userLabels;
	private final Map<String, String> actTypes = new HashMap<String, String>();
	private final Map<String, JsonObject> shops = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> activities = new LinkedHashMap<String, JsonObject>();
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> orders = new ArrayList<JsonObject>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private final List<JsonObject> cards = new ArrayList<JsonObject>();
	private final List<JsonObject> feedback = new ArrayList<JsonObject>();
	private final Map<String, String> tickets = new HashMap<String, String>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** "userid/activityid" */
	private final Set<String> likes = new LinkedHashSet<String>();
	/** "userid/sid", in the order they were collected */
	private final Set<String> collections = new LinkedHashSet<String>();
	/** media/upload/... files, by the name after "media/" */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int nextUser, nextOrder = 1001, nextUpload = 1;

	Store(String base) {
		this.base = base;
		JsonObject d;
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("/backend/data.json"),
				StandardCharsets.UTF_8)) {
			d = JsonParser.parseReader(r).getAsJsonObject();
		} catch (Exception e) {
			throw new IllegalStateException("cannot read /backend/data.json", e);
		}
		version = d.getAsJsonObject("version");
		defaultAvatar = d.get("defaultAvatar").getAsString();
		conditions = d.getAsJsonArray("conditions");
		cuisines = d.getAsJsonArray("cuisines");
		userLabels = d.getAsJsonArray("userlabels");
		for (JsonElement e : d.getAsJsonArray("acttypes")) {
			actTypes.put(str(e.getAsJsonObject(), "atid"), str(e.getAsJsonObject(), "atname"));
		}
		for (JsonElement e : d.getAsJsonArray("shops")) {
			shops.put(str(e.getAsJsonObject(), "sid"), e.getAsJsonObject());
		}
		for (JsonElement e : d.getAsJsonArray("activities")) {
			activities.put(str(e.getAsJsonObject(), "activityid"), e.getAsJsonObject());
		}
		for (JsonElement e : d.getAsJsonArray("users")) {
			users.put(str(e.getAsJsonObject(), "userid"), e.getAsJsonObject());
			nextUser = Math.max(nextUser, num(str(e.getAsJsonObject(), "userid"), 0) + 1);
		}
		for (JsonElement e : d.getAsJsonArray("orders")) {
			orders.add(e.getAsJsonObject());
			nextOrder = Math.max(nextOrder, num(str(e.getAsJsonObject(), "orderid"), 0) + 1);
		}
		for (JsonElement e : d.getAsJsonArray("messages")) {
			messages.add(e.getAsJsonObject());
		}
		for (JsonElement e : d.getAsJsonArray("cards")) {
			cards.add(e.getAsJsonObject());
		}
	}

	/** Answers one app path (relative to the context, slashes collapsed, percent-decoded). */
	JsonElement handle(String path, Map<String, String> p, Map<String, Upload> files) {
		if (path.startsWith("user/queryuser")) {
			String t = path.substring("user/queryuser".length()).replace("/", "");
			return queryUser(t.isEmpty() ? s(p, "ticket") : t);
		}
		if (path.startsWith("user/logout")) {
			return logout(path.substring("user/logout".length()), p);
		}
		switch (path) {
		case "user/smsverify":
		case "smsverify":
			return smsVerify(s(p, "tel"));
		case "user/register":
			return register(p);
		case "user/login":
			return login(p);
		case "user/qqlogin":
			return socialLogin("qqOpenid", p);
		case "user/weixinlogin":
			return socialLogin("weixinOpenid", p);
		case "user/loginnopwd":
			return loginNoPwd(p);
		case "user/modifykey":
			return modifyKey(p);
		case "version/checkversion":
			return checkVersion(p);
		case "actlabel/queryallcuisine":
			return cuisines.deepCopy();
		case "nearby/activity":
			return nearby(p, false);
		case "nearby/searchactivity":
			return nearby(p, true);
		case "activity/apprecactivity":
			return like(p);
		case "shop/findotherbranchshop":
			return branches(p);
		case "shopinfo/collectshop":
			return collect(p);
		case "shopinfo/querymycol":
			return myCollections(p);
		case "order/createorder":
			return createOrder(p);
		case "order/showallorder":
			return showOrders(p);
		case "msg/findusermessage":
			return findMessages(p);
		case "card/showallcard":
			return showCards(p);
		case "userlabel/queryall":
			return labelCatalogue();
		case "info/savelabels":
			return saveLabels(p);
		case "info/savepic":
			return savePic(p, files);
		case "info/savenickname":
		case "info/savegender":
		case "info/updateuserInfos":
			return saveProfile(p);
		case "feedback/saveInfo":
			return saveFeedback(p, files);
		default:
			return env("404", "接口不存在", "");
		}
	}

	// ----- users and tickets

	private JsonObject smsVerify(String tel) {
		if (tel.isEmpty()) {
			return env("400", "请输入手机号", "");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(tel, code);
		System.out.println("SMS code for " + tel + ": " + code);
		return env("200", "验证码已发送", "");
	}

	private boolean codeMatches(String tel, String code) {
		return !code.isEmpty() && code.equals(smsCodes.get(tel));
	}

	private JsonObject register(Map<String, String> p) {
		String tel = s(p, "telephone"), code = s(p, "c"), pwd = s(p, "password");
		if (tel.isEmpty() || code.isEmpty() || pwd.isEmpty()) {
			return env("340", "注册失败，请校验数据后请再提交数据", "");
		}
		if (userByTel(tel) != null || !codeMatches(tel, code)) {
			return env("341", "电话号码重复或者验证码不对", "");
		}
		smsCodes.remove(tel);
		JsonObject u = newUser(tel, tel, "");
		u.addProperty("password", pwd);
		String t = newTicket(u);
		JsonObject r = env("200", "注册成功", t);
		r.addProperty("mid", str(u, "userid"));
		r.addProperty("ticket", t);
		return r;
	}

	private JsonObject login(Map<String, String> p) {
		String name = s(p, "u"), pwd = s(p, "p");
		for (JsonObject u : users.values()) {
			if (!pwd.isEmpty() && pwd.equals(str(u, "password"))
					&& (name.equals(str(u, "telephone")) || name.equals(str(u, "nickname")))) {
				return env("200", "登录成功", newTicket(u));
			}
		}
		return env("300", "用户名或密码错误", "");
	}

	private JsonObject socialLogin(String key, Map<String, String> p) {
		String openid = s(p, key);
		if (openid.isEmpty()) {
			return env("301", "登录失败", "");
		}
		JsonObject user = null;
		for (JsonObject u : users.values()) {
			if (openid.equals(str(u, key))) {
				user = u;
			}
		}
		if (user == null) {
			String g = s(p, "gender");
			// QQ sends "0" for female, WeChat "2"; anything else is unknown.
			g = "1".equals(g) ? "1" : "0".equals(g) || "2".equals(g) ? "2" : "";
			user = newUser("", s(p, "nickname").isEmpty() ? "食客" + nextUser : s(p, "nickname"), g);
			user.addProperty(key, openid);
		}
		return env("200", "登录成功", newTicket(user));
	}

	private JsonObject loginNoPwd(Map<String, String> p) {
		String tel = s(p, "tel"), code = s(p, "c");
		if (tel.isEmpty() || !codeMatches(tel, code)) {
			return env("330", "电话号码或验证码错误", "");
		}
		smsCodes.remove(tel);
		JsonObject u = userByTel(tel);
		if (u == null) {
			u = newUser(tel, tel, "");
		}
		return env("200", "登录成功", newTicket(u));
	}

	private JsonObject modifyKey(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		String pwd = s(p, "newpwd").trim();
		if (pwd.isEmpty()) {
			return env("400", "新密码不能为空", "");
		}
		u.addProperty("password", pwd);
		u.addProperty("updateTime", now());
		return env("200", "密码修改成功", "");
	}

	/** rest: what follows "user/logout", e.g. "/{ticketabc...}". Always succeeds. */
	private JsonObject logout(String rest, Map<String, String> p) {
		String t = rest.replace("/", "").replace("{", "").replace("}", "");
		if (t.startsWith("ticket")) {
			t = t.substring("ticket".length());
		}
		tickets.remove(t.isEmpty() ? s(p, "ticket") : t);
		return env("200", "退出成功", "");
	}

	private JsonObject queryUser(String ticket) {
		JsonObject u = users.get(tickets.get(ticket));
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		JsonObject d = new JsonObject();
		for (String k : PROFILE_KEYS) {
			d.addProperty(k, str(u, k));
		}
		int part = 0, complete = 0;
		for (JsonObject o : orders) {
			if (str(o, "userid").equals(str(u, "userid"))) {
				part++;
				complete += "2".equals(str(o, "status")) ? 1 : 0;
			}
		}
		d.addProperty("activityPart", "" + part);
		d.addProperty("activityComplete", "" + complete);
		JsonArray labels = new JsonArray();
		for (String id : str(u, "labels").split(",")) {
			JsonObject l = label(id);
			if (l != null) {
				labels.add(l.deepCopy());
			}
		}
		d.add("userlabels", labels);
		return env("200", "查询成功", media(d));
	}

	private JsonObject newUser(String tel, String nickname, String gender) {
		JsonObject u = new JsonObject();
		String id = "" + nextUser++;
		u.addProperty("userid", id);
		u.addProperty("telephone", tel);
		u.addProperty("password", "");
		u.addProperty("nickname", nickname);
		u.addProperty("gender", gender);
		u.addProperty("birthday", "");
		u.addProperty("userImg", defaultAvatar);
		u.addProperty("score", "0");
		u.addProperty("grade", "1");
		u.addProperty("inscTime", now());
		u.addProperty("loginTime", now());
		u.addProperty("onlinetime", "0");
		u.addProperty("updateTime", now());
		u.addProperty("labels", "");
		users.put(id, u);
		return u;
	}

	private String newTicket(JsonObject u) {
		String t = String.format("%016x%016x", random.nextLong(), random.nextLong());
		tickets.put(t, str(u, "userid"));
		u.addProperty("loginTime", now());
		return t;
	}

	private JsonObject user(Map<String, String> p) {
		return users.get(tickets.get(s(p, "ticket")));
	}

	private JsonObject userByTel(String tel) {
		for (JsonObject u : users.values()) {
			if (tel.equals(str(u, "telephone"))) {
				return u;
			}
		}
		return null;
	}

	// ----- profile

	private JsonObject labelCatalogue() {
		JsonObject r = new JsonObject();
		for (int i = 0; i < LABEL_CLASSES.length; i++) {
			JsonArray a = new JsonArray();
			for (JsonElement e : userLabels) {
				if (str(e.getAsJsonObject(), "ulclass").equals("" + (i + 1))) {
					a.add(e.deepCopy());
				}
			}
			r.add(LABEL_CLASSES[i], a);
		}
		return r;
	}

	private JsonObject label(String ulid) {
		for (JsonElement e : userLabels) {
			if (str(e.getAsJsonObject(), "ulid").equals(ulid.trim())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject saveLabels(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		Set<String> ids = new LinkedHashSet<String>();
		for (String id : s(p, "ulids").split(",")) {
			if (label(id) != null) {
				ids.add(id.trim());
			}
		}
		u.addProperty("labels", String.join(",", ids));
		u.addProperty("updateTime", now());
		return env("200", "保存成功", "");
	}

	/** info/savenickname, info/savegender and info/updateuserInfos: updates what was sent. */
	private JsonObject saveProfile(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		String nick = (p.containsKey("nickName") ? s(p, "nickName") : s(p, "nickname")).trim();
		if (!nick.isEmpty()) {
			u.addProperty("nickname", nick);
		}
		if ("1".equals(s(p, "gender")) || "2".equals(s(p, "gender"))) {
			u.addProperty("gender", s(p, "gender"));
		}
		if (!s(p, "birthday").isEmpty()) {
			u.addProperty("birthday", s(p, "birthday"));
		}
		u.addProperty("updateTime", now());
		return env("200", "修改成功", "");
	}

	private JsonObject savePic(Map<String, String> p, Map<String, Upload> files) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		Upload f = files.containsKey("uploadImg") ? files.get("uploadImg")
				: files.isEmpty() ? null : files.values().iterator().next();
		if (f == null || f.bytes.length == 0) {
			return env("400", "请选择图片", "");
		}
		String path = store("avatar" + str(u, "userid"), f);
		u.addProperty("userImg", path);
		u.addProperty("updateTime", now());
		return env("200", "上传成功", base + path);
	}

	private JsonObject saveFeedback(Map<String, String> p, Map<String, Upload> files) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		if (s(p, "content").trim().isEmpty()) {
			return env("400", "请填写内容", "");
		}
		JsonObject f = new JsonObject();
		f.addProperty("id", "" + (feedback.size() + 1));
		f.addProperty("userid", str(u, "userid"));
		f.addProperty("type", s(p, "type").isEmpty() ? "1" : s(p, "type"));
		f.addProperty("content", s(p, "content"));
		List<String> images = new ArrayList<String>();
		for (Upload up : files.values()) {
			images.add(store("feedback" + f.get("id").getAsString(), up));
		}
		f.addProperty("images", String.join(",", images));
		f.addProperty("createtime", now());
		feedback.add(f);
		return env("200", "提交成功", "");
	}

	/** Keeps an upload in memory and returns its media path ("media/upload/..."). */
	private String store(String prefix, Upload f) {
		int dot = f.name.lastIndexOf('.');
		String ext = dot >= 0 ? f.name.substring(dot).toLowerCase() : ".png";
		String name = "upload/" + prefix + "-" + nextUpload++ + ext;
		uploads.put(name, f.bytes);
		return "media/" + name;
	}

	// ----- shops and deals

	private JsonElement nearby(Map<String, String> p, boolean search) {
		JsonObject u = user(p);
		double lat = coord(s(p, "latitude"), CENTRE_LAT), lon = coord(s(p, "longitude"), CENTRE_LON);
		double limit = s(p, "distance").trim().isEmpty() ? -1 : dbl(s(p, "distance"), -1);
		String cuisine = s(p, "cuisineId").trim();
		String rule = search ? conditionRule(s(p, "conditionId").trim()) : "";
		List<JsonObject> items = new ArrayList<JsonObject>();
		final Map<JsonObject, Double> dist = new HashMap<JsonObject, Double>();
		for (JsonObject shop : shops.values()) {
			if (!cuisine.isEmpty() && !cuisine.equals(str(shop, "alid"))) {
				continue;
			}
			if (search && !inRegion(shop, p)) {
				continue;
			}
			double d = distance(lat, lon, dbl(str(shop, "lat"), 0), dbl(str(shop, "lon"), 0));
			if (!search && limit >= 0 && d > limit) {
				continue;
			}
			JsonArray acts = activityList(str(shop, "sid"), rule);
			if (acts.size() == 0) {
				continue;
			}
			JsonObject item = new JsonObject();
			item.add("shop", shopJson(shop, u));
			// The search carries no coordinates, so it has no distance to show.
			item.addProperty("dis", search ? "" : dis(d));
			item.add("activityList", acts);
			items.add(item);
			dist.put(item, d);
		}
		if (!search) {
			Collections.sort(items, new Comparator<JsonObject>() {
				public int compare(JsonObject a, JsonObject b) {
					return Double.compare(dist.get(a), dist.get(b));
				}
			});
		}
		if (!search && !p.containsKey("page")) {
			// The radar: a fixed number of the nearest shops, always an array.
			return env("200", items.isEmpty() ? "暂无数据" : "查询成功",
					array(items.subList(0, Math.min(RADAR_SIZE, items.size()))));
		}
		int from = (Math.max(1, num(s(p, "page"), 1)) - 1) * PAGE_SIZE;
		if (from >= items.size()) {
			return env("200", "暂无更多数据", "");
		}
		return env("200", "查询成功", array(items.subList(from, Math.min(from + PAGE_SIZE, items.size()))));
	}

	/** The rule ("free", "paid", "card") of a conditionId from the data file, or "" for none. */
	private String conditionRule(String id) {
		for (JsonElement e : conditions) {
			if (str(e.getAsJsonObject(), "id").equals(id)) {
				return str(e.getAsJsonObject(), "rule");
			}
		}
		return "";
	}

	/** province, city and county of nearby/searchactivity; blank, 全部, 不限, 附近 and distances match all. */
	private boolean inRegion(JsonObject shop, Map<String, String> p) {
		String prov = plain(s(p, "province"));
		if (!prov.isEmpty() && !prov.equals(plain(str(shop, "province"))) && !prov.equals(plain(str(shop, "city")))) {
			return false;
		}
		for (String key : new String[] { "city", "county" }) {
			String v = s(p, key).trim();
			if (v.isEmpty() || v.startsWith("全部") || v.equals("不限") || v.equals("附近") || v.matches("\\d+(米|公里)")
					|| plain(v).equals(plain(str(shop, "province"))) || plain(v).equals(plain(str(shop, "city")))) {
				continue;
			}
			String area = v.replaceAll("[区县]$", "");
			if (!str(shop, "county").contains(area) && !str(shop, "shopAddress").contains(area)) {
				return false;
			}
		}
		return true;
	}

	private JsonArray activityList(String sid, String rule) {
		JsonArray list = new JsonArray();
		for (JsonObject a : activities.values()) {
			if (!str(a, "sid").equals(sid)) {
				continue;
			}
			double fee = dbl(str(a, "totalFee"), 0);
			if ("free".equals(rule) && fee > 0 || "paid".equals(rule) && fee <= 0
					|| "card".equals(rule) && str(a, "isUseCard").isEmpty()) {
				continue;
			}
			list.add(activityJson(a));
		}
		return list;
	}

	private JsonObject branches(Map<String, String> p) {
		JsonObject shop = shops.get(s(p, "sid"));
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject other : shops.values()) {
			if (shop != null && other != shop && str(other, "brandId").equals(str(shop, "brandId"))) {
				JsonObject item = new JsonObject();
				item.add("shop", shopJson(other, user(p)));
				item.addProperty("dis", dis(distance(dbl(str(shop, "lat"), 0), dbl(str(shop, "lon"), 0),
						dbl(str(other, "lat"), 0), dbl(str(other, "lon"), 0))));
				item.add("activityList", activityList(str(other, "sid"), ""));
				items.add(item);
			}
		}
		return items.isEmpty() ? env("200", "暂无其余分店", "") : env("200", "查询成功", array(items));
	}

	private JsonObject like(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return bare("401", "请先登录");
		}
		JsonObject a = activities.get(s(p, "activityid"));
		if (a == null) {
			return bare("404", "活动不存在");
		}
		JsonObject shop = shops.get(str(a, "sid"));
		String key = str(u, "userid") + "/" + str(a, "activityid");
		boolean liked = likes.add(key);
		if (!liked) {
			likes.remove(key);
		}
		shop.addProperty("apprec", "" + Math.max(0, num(str(shop, "apprec"), 0) + (liked ? 1 : -1)));
		return bare("200", liked ? "活动点赞成功" : "取消点赞成功");
	}

	private JsonObject collect(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return bare("401", "请先登录");
		}
		JsonObject shop = shops.get(s(p, "sid"));
		if (shop == null) {
			return bare("404", "店铺不存在");
		}
		String key = str(u, "userid") + "/" + str(shop, "sid");
		boolean added = collections.add(key);
		if (!added) {
			collections.remove(key);
		}
		shop.addProperty("collectnum", "" + Math.max(0, num(str(shop, "collectnum"), 0) + (added ? 1 : -1)));
		return bare("200", added ? "店铺收藏成功" : "取消收藏成功");
	}

	private JsonObject myCollections(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		JsonArray list = new JsonArray();
		for (String key : collections) {
			if (key.startsWith(str(u, "userid") + "/")) {
				list.add(shopJson(shops.get(key.substring(key.indexOf('/') + 1)), u));
			}
		}
		return env("200", "查询成功", list);
	}

	// ----- orders, messages, coupons

	private JsonObject createOrder(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "请先登录", "");
		}
		JsonObject a = activities.get(s(p, "activity.activityid"));
		if (a == null) {
			return env("404", "活动不存在", "");
		}
		int total = num(str(a, "totalNumber"), 0), taken = num(str(a, "occUserNumber"), 0);
		if (total > 0 && taken >= total) {
			return env("400", "名额已满", "");
		}
		String fee = str(a, "totalFee").isEmpty() ? "0" : str(a, "totalFee");
		int seats = num(s(p, "seatnumber"), 0);
		JsonObject o = new JsonObject();
		o.addProperty("orderid", "" + nextOrder++);
		o.addProperty("userid", str(u, "userid"));
		o.addProperty("activityid", str(a, "activityid"));
		o.addProperty("sid", str(a, "sid"));
		o.addProperty("seatnumber", "" + Math.max(1, seats));
		o.addProperty("feeperperson", fee);
		o.addProperty("verifycode", verifyCode());
		o.addProperty("createtime", now());
		o.addProperty("status", dbl(fee, 0) > 0 ? "0" : "1");
		orders.add(o);
		a.addProperty("occUserNumber", "" + (taken + 1));
		return env("200", "下单成功", orderJson(o, u));
	}

	private String verifyCode() {
		while (true) {
			String code = String.format("%08d", random.nextInt(100000000));
			boolean used = false;
			for (JsonObject o : orders) {
				used |= code.equals(str(o, "verifycode"));
			}
			if (!used) {
				return code;
			}
		}
	}

	private JsonObject showOrders(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		String status = s(p, "status").trim();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JsonObject o = orders.get(i);
			if (str(o, "userid").equals(str(u, "userid")) && (status.isEmpty() || status.equals(str(o, "status")))) {
				mine.add(orderJson(o, u));
			}
		}
		return env("200", "查询成功", array(page(mine, p)));
	}

	private JsonObject orderJson(JsonObject o, JsonObject u) {
		JsonObject r = new JsonObject();
		for (String k : new String[] { "orderid", "createtime", "status", "feeperperson", "seatnumber",
				"verifycode" }) {
			r.addProperty(k, str(o, k));
		}
		r.add("activity", activityJson(activities.get(str(o, "activityid"))));
		r.add("shop", shopJson(shops.get(str(o, "sid")), u));
		return r;
	}

	private JsonObject findMessages(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		String type = s(p, "type").trim();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (int i = messages.size() - 1; i >= 0; i--) {
			JsonObject m = messages.get(i);
			String to = str(m, "userid");
			if ((to.equals("0") || to.equals(str(u, "userid"))) && (type.isEmpty() || type.equals(str(m, "type")))) {
				mine.add(m.deepCopy());
			}
		}
		JsonObject d = new JsonObject();
		d.addProperty("total", "" + mine.size());
		d.add("rows", array(page(mine, p)));
		return env("200", "查询成功", d);
	}

	private JsonObject showCards(Map<String, String> p) {
		JsonObject u = user(p);
		if (u == null) {
			return env("401", "无效的登陆", "");
		}
		String today = now().substring(0, 10);
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (JsonObject c : cards) {
			if (str(c, "userid").equals(str(u, "userid"))) {
				JsonObject r = c.deepCopy();
				if ("0".equals(str(c, "status")) && str(c, "endDate").compareTo(today) < 0) {
					r.addProperty("status", "2");
				}
				mine.add(r);
			}
		}
		return env("200", "查询成功", array(page(mine, p)));
	}

	/** page (from 1, default 1) of pagesize (default 10) rows. */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int size = Math.max(1, num(s(p, "pagesize"), 10));
		int from = (Math.max(1, num(s(p, "page"), 1)) - 1) * size;
		return from >= all.size() ? Collections.<T> emptyList() : all.subList(from, Math.min(from + size, all.size()));
	}

	private JsonObject checkVersion(Map<String, String> p) {
		JsonObject r = new JsonObject();
		boolean current = num(s(p, "version"), 0) >= num(str(version, "versionCode"), 0);
		r.addProperty("stuts", current ? 200 : 201);
		r.addProperty("status", current ? "200" : "201");
		r.addProperty("msg", current ? "当前已是最新版本" : "发现新版本 " + str(version, "versionName") + "，请前往应用市场更新");
		r.add("data", media(version.deepCopy()));
		return r;
	}

	// ----- JSON shapes

	private JsonObject shopJson(JsonObject shop, JsonObject u) {
		JsonObject r = new JsonObject();
		for (String k : SHOP_KEYS) {
			r.addProperty(k, str(shop, k));
		}
		String uid = u == null ? "" : str(u, "userid");
		boolean liked = false;
		for (JsonObject a : activities.values()) {
			liked |= str(a, "sid").equals(str(shop, "sid")) && likes.contains(uid + "/" + str(a, "activityid"));
		}
		r.addProperty("apprecstatus", liked ? "1" : "0");
		r.addProperty("collstatus", collections.contains(uid + "/" + str(shop, "sid")) ? "1" : "0");
		return media(r);
	}

	private JsonObject activityJson(JsonObject a) {
		JsonObject r = new JsonObject();
		for (String k : ACTIVITY_KEYS) {
			r.addProperty(k, str(a, k));
		}
		JsonArray types = new JsonArray();
		for (String id : str(a, "atids").split(",")) {
			if (actTypes.containsKey(id.trim())) {
				JsonObject t = new JsonObject();
				t.addProperty("atid", id.trim());
				t.addProperty("atname", actTypes.get(id.trim()));
				types.add(t);
			}
		}
		r.add("acttypes", types);
		return media(r);
	}

	/** Turns the data file's relative media paths into URLs of this server. */
	private JsonObject media(JsonObject o) {
		for (String k : MEDIA_KEYS) {
			String v = str(o, k);
			if (!v.isEmpty() && !v.startsWith("http")) {
				o.addProperty(k, base + v);
			}
		}
		return o;
	}

	static JsonObject env(String status, String msg, Object data) {
		JsonObject r = bare(status, msg);
		if (data instanceof JsonElement) {
			r.add("data", (JsonElement) data);
		} else {
			r.addProperty("data", String.valueOf(data));
		}
		return r;
	}

	/** status and msg only (the like and favourite answers, parsed into a bean without data). */
	static JsonObject bare(String status, String msg) {
		JsonObject r = new JsonObject();
		r.addProperty("status", status);
		r.addProperty("msg", msg);
		return r;
	}

	private static JsonArray array(List<JsonObject> list) {
		JsonArray a = new JsonArray();
		for (JsonObject o : list) {
			a.add(o);
		}
		return a;
	}

	// ----- small helpers

	private String now() {
		return time.format(new Date());
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	static int num(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static double dbl(String v, double dflt) {
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** A coordinate from the app; blank, unparsable or a failed fix (4.9E-324) gives the default. */
	static double coord(String v, double dflt) {
		double d = dbl(v, 0);
		return Math.abs(d) < 1e-6 ? dflt : d;
	}

	/** A place name without a trailing 市 or 省, e.g. "上海市" gives "上海". */
	static String plain(String v) {
		return v.trim().replaceAll("[市省]$", "");
	}

	/** Haversine distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** "850m" below a kilometre, else "1.2km". */
	static String dis(double metres) {
		return metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.ROOT, "%.1fkm", metres / 1000);
	}
}
