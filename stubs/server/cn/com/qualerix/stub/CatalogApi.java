// Stand-in for the shop's backend server: home blocks, categories, brands, goods lists, search, DMs, collections, comments.
package cn.com.qualerix.stub;

import static cn.com.qualerix.stub.ShopServer.arr;
import static cn.com.qualerix.stub.ShopServer.data;
import static cn.com.qualerix.stub.ShopServer.list;
import static cn.com.qualerix.stub.ShopServer.money;
import static cn.com.qualerix.stub.ShopServer.now;
import static cn.com.qualerix.stub.ShopServer.o;
import static cn.com.qualerix.stub.ShopServer.objects;
import static cn.com.qualerix.stub.ShopServer.page;
import static cn.com.qualerix.stub.ShopServer.str;
import static cn.com.qualerix.stub.ShopServer.text;

import cn.com.qualerix.stub.ShopServer.Fail;
import cn.com.qualerix.stub.ShopServer.Req;
import cn.com.qualerix.stub.ShopServer.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

class CatalogApi {
    private final ShopServer s;
    private final long started = System.currentTimeMillis();

    CatalogApi(ShopServer s) {
        this.s = s;
        JsonObject home = s.seed.getAsJsonObject("home");
        for (String k : new String[] {"dm_list", "navigation", "activitie", "goods_category", "subject"}) {
            final String block = home.getAsJsonArray(k).toString();
            s.routes.put("/v1/home/" + k, r -> text(block));
        }
        s.routes.put("/v1/home/hot_goods", this::hotGoods);
        s.routes.put("/v1/category/list", this::categoryList);
        s.routes.put("/v1/brand/list", r -> brandList(goodsFor(r)));
        s.routes.put("/v2/search/brand/list", r -> brandList(goodsFor(r)));
        s.routes.put("/v1/goods_list", r -> page(r, goodsFor(r)));
        s.routes.put("/v2/goods/search", r -> page(r, goodsFor(r)));
        s.routes.put("/v1/category_screen_list", r -> list(screen(goodsFor(r))));
        s.routes.put("/v1/search/category_list", r -> list(screen(goodsFor(r))));
        s.routes.put("/v1/search/hot_keyword_list", this::hotKeywords);
        s.routes.put("/v1/search/keyword_list", this::keywords);
        s.routes.put("/v1/panic_buying/activity", this::panicActivities);
        s.routes.put("/v1/dm/info", r -> data(dmJson(dm(r.s("dm_id")))));
        s.routes.put("/v1/dm/status", r -> data(o("collect_status", collected(r.userOrNull() == null ? null
                : r.userOrNull().dmCollect, str(dm(r.s("dm_id")), "dm_id")))));
        s.routes.put("/v1/dm/collect", r -> data(o("collect_status", toggle(r.user().dmCollect, str(dm(r.s("dm_id")), "dm_id")))));
        s.routes.put("/v1/dm/collect_list", this::dmCollectList);
        s.routes.put("/v1/dm/share", this::dmShare);
        s.routes.put("/v1/goods/status", r -> data(o("collect_status", collected(r.userOrNull() == null ? null
                : r.userOrNull().goodsCollect, str(goods(r.s("bu_goods_id")), "bu_goods_id")))));
        s.routes.put("/v1/goods/collect", r -> data(o("operate_status", toggle(r.user().goodsCollect, str(goods(r.s("bu_goods_id")), "bu_goods_id")))));
        s.routes.put("/v1/goods/share", this::goodsShare);
        s.routes.put("/v1/comment/list", this::commentList);
        s.routes.put("/v1/comment/submit", this::commentSubmit);
        s.routes.put("/v2/goods/scan_code_info", this::scanCode);
        s.routes.put("/v2/goods/info", r -> {
            JsonObject g = goods(r.s("bu_goods_id"));
            return data(o("photo", str(g, "goods_image"), "goods_name", str(g, "goods_name"),
                    "total", String.valueOf(s.stock.get(str(g, "bu_goods_id"))), "discount_price", str(g, "discount_price")));
        });
        s.routes.put("/v2/goods/status", r -> {
            JsonObject g = goods(r.s("bu_goods_id"));
            return data(o("bu_goods_id", str(g, "bu_goods_id"), "bu_goods_code", str(g, "goods_code"), "goods_name",
                    str(g, "goods_name"), "photo", str(g, "goods_image"), "goods_num", String.valueOf(s.stock.get(str(g, "bu_goods_id")))));
        });
    }

    // ---------------------------------------------------------------- lookups

    JsonObject goods(String id) {
        JsonObject g = s.goods.get(id);
        if (g == null) throw new Fail(0, "商品不存在");
        return g;
    }

    static boolean soldIn(JsonObject g, String region) {
        for (JsonElement e : g.getAsJsonArray("regions")) if (e.getAsString().equals(region)) return true;
        return false;
    }

    JsonObject dm(String id) {
        JsonObject d = s.find("dms", "dm_id", id);
        if (d == null) throw new Fail(0, "活动不存在");
        return d;
    }

    /** The category with this id at any level of the tree, or null. */
    JsonObject category(String id) { return category(s.seed.getAsJsonArray("categories"), id); }

    private static JsonObject category(JsonArray level, String id) {
        for (JsonObject c : objects(level)) {
            if (str(c, "bu_category_id").equals(id)) return c;
            JsonObject found = c.has("children") ? category(c.getAsJsonArray("children"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    String categoryCode(JsonObject g) { return str(category(str(g, "bu_category_id")), "category_code"); }

    JsonObject brand(String id) { return s.find("brands", "bu_brand_id", id); }

    // ---------------------------------------------------------------- goods lists

    /** A goods row as the goods lists read it (GoodsList bean). */
    JsonObject goodsJson(JsonObject g, String region) {
        String id = str(g, "bu_goods_id");
        int st = s.stock.get(id);
        String rid = soldIn(g, region) ? region : g.getAsJsonArray("regions").get(0).getAsString();
        return o("id", id, "bu_goods_id", id, "goods_name", str(g, "goods_name"),
                "goods_introduction", str(g, "goods_introduction"), "price", str(g, "price"),
                "discount_price", str(g, "discount_price"), "goods_image", str(g, "goods_image"),
                "stock", String.valueOf(st), "out_of_stock", st > 0 ? "0" : "1", "is_sell", "1",
                "limit_the_purchase_type", g.get("limit_the_purchase_type").getAsInt(),
                "is_or_not_salse", str(g, "is_or_not_salse"), "salse_num", String.valueOf(s.sales.get(id)),
                "salse_deductions_num", "0", "region_id", rid, "region_name", s.regionName(rid), "source_type", "1",
                "goods_status", st > 0 ? 2 : 4, "goods_status_name", st > 0 ? "加入购物车" : "已售罄");
    }

    /** The goods the request's type/filters/order select, as GoodsList rows. */
    List<JsonObject> goodsFor(Req r) {
        String type = r.s("type");
        List<JsonObject> src = new ArrayList<>();
        JsonObject panic = null;
        if ("user_collect".equals(type)) {
            User u = r.user();
            for (int i = u.goodsCollect.size() - 1; i >= 0; i--) src.add(s.goods.get(u.goodsCollect.get(i)));
        } else if ("panic_buying".equals(type)) {
            panic = s.find("panic_buying", "activity_id", r.s("activity_id"));
            if (panic == null) throw new Fail(0, "抢购活动不存在");
            for (JsonElement e : panic.getAsJsonArray("goods")) src.add(s.goods.get(e.getAsString()));
        } else if ("dm".equals(type) || "bu_dm_goods".equals(type)) {
            for (JsonElement e : dm(r.s("dm_id")).getAsJsonArray("goods")) src.add(s.goods.get(e.getAsString()));
        } else if ("home_dm".equals(type)) {
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject d : objects(s.seed.getAsJsonArray("dms"))) {
                if (str(d, "region_id").equals(r.region) && (!r.has("bu_id") || "0".equals(r.s("bu_id")) || str(d, "bu_id").equals(r.s("bu_id")))) {
                    for (JsonElement e : d.getAsJsonArray("goods")) ids.add(e.getAsString());
                }
            }
            for (String id : ids) src.add(s.goods.get(id));
        } else {
            src.addAll(s.goods.values());
        }
        List<JsonObject> out = new ArrayList<>();
        String key = r.s("key");
        for (JsonObject g : src) {
            if (!"user_collect".equals(type) && !soldIn(g, r.region)) continue;
            if ("brand".equals(type) && !str(g, "bu_brand_id").equals(r.s("bu_brand_id"))) continue;
            if ("tag".equals(type) && !g.getAsJsonArray("tags").toString().contains("\"" + r.s("tag_id") + "\"")) continue;
            if (r.has("bu_category_id") && !"0".equals(r.s("bu_category_id")) && !inCategory(g, r.s("bu_category_id"))) continue;
            if (r.has("category_code") && !categoryCode(g).startsWith(r.s("category_code"))) continue;
            if (r.has("brand_name") && !str(brand(str(g, "bu_brand_id")), "brand_name").equals(r.s("brand_name"))) continue;
            if (!key.isEmpty() && !matches(g, key)) continue;
            if ("1".equals(r.s("is_stock")) && s.stock.get(str(g, "bu_goods_id")) <= 0) continue;
            JsonObject row = goodsJson(g, r.region);
            if (panic != null) panicStatus(row, panic);
            out.add(row);
        }
        Comparator<JsonObject> cmp = null;
        String order = r.s("order");
        if ("sales:1".equals(order)) cmp = Comparator.comparingInt(x -> -Integer.parseInt(str(x, "salse_num")));
        else if ("price:0".equals(order)) cmp = Comparator.comparing(x -> money(str(x, "discount_price")));
        else if ("price:1".equals(order)) cmp = Comparator.comparing((JsonObject x) -> money(str(x, "discount_price"))).reversed();
        else if ("discount:1".equals(order)) cmp = Comparator.comparingDouble(x -> money(str(x, "discount_price")).doubleValue() / money(str(x, "price")).doubleValue());
        else if ("onsell_time".equals(order)) cmp = Comparator.comparing((JsonObject x) -> str(s.goods.get(str(x, "bu_goods_id")), "onsell_time")).reversed();
        else if ("name".equals(order)) cmp = Comparator.comparing(x -> str(x, "goods_name"), Collator.getInstance(Locale.CHINA));
        if (cmp != null) out.sort(cmp);
        return out;
    }

    private boolean inCategory(JsonObject g, String id) {
        JsonObject c = category(id);
        return c != null && categoryCode(g).startsWith(str(c, "category_code"));
    }

    private boolean matches(JsonObject g, String key) {
        JsonObject c = category(str(g, "bu_category_id"));
        return str(g, "goods_name").contains(key) || str(g, "goods_introduction").contains(key)
                || str(brand(str(g, "bu_brand_id")), "brand_name").contains(key) || str(c, "category_name").contains(key);
    }

    private JsonObject hotGoods(Req r) {
        List<JsonObject> blocks = new ArrayList<>();
        for (JsonObject b : objects(s.seed.getAsJsonObject("home").getAsJsonArray("hot_goods"))) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("goods")) {
                JsonObject g = s.goods.get(e.getAsString());
                if (!soldIn(g, r.region)) continue;
                rows.add(o("bu_goods_id", str(g, "bu_goods_id"), "goods_name", str(g, "goods_name"),
                        "discount_price", str(g, "discount_price"), "price", str(g, "price"), "goods_image", str(g, "goods_image"),
                        "native", s.base + "/v1/web/goods_info?bu_goods_id=" + str(g, "bu_goods_id") + "&region_id=" + r.region));
            }
            blocks.add(o("title", str(b, "title"), "native", str(b, "native"), "hot_goods_list", rows));
        }
        return text(arr(blocks).toString());
    }

    // ---------------------------------------------------------------- categories and brands

    private JsonObject categoryJson(JsonObject c, String pid) {
        List<JsonObject> next = new ArrayList<>();
        if (c.has("children")) for (JsonObject ch : objects(c.getAsJsonArray("children"))) next.add(categoryJson(ch, str(c, "bu_category_id")));
        return o("bu_category_id", str(c, "bu_category_id"), "category_name", str(c, "category_name"),
                "category_code", str(c, "category_code"), "icon", str(c, "icon"), "pid", pid,
                "has_son", next.isEmpty() ? "0" : "1", "next_cate", next);
    }

    private JsonObject categoryList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        if (r.has("bu_category_id")) {
            JsonObject c = category(r.s("bu_category_id"));
            if (c == null) throw new Fail(0, "分类不存在");
            if (c.has("children")) for (JsonObject ch : objects(c.getAsJsonArray("children"))) out.add(categoryJson(ch, str(c, "bu_category_id")));
        } else {
            for (JsonObject root : objects(s.seed.getAsJsonArray("categories"))) out.add(categoryJson(root, "0"));
        }
        return list(out);
    }

    /** The category filter of a goods list: "全部" first, then each root with the children that hold some of the goods (or of their sub-categories). */
    private List<JsonObject> screen(List<JsonObject> rows) {
        Set<String> codes = new LinkedHashSet<>();
        for (JsonObject row : rows) codes.add(categoryCode(s.goods.get(str(row, "bu_goods_id"))));
        List<JsonObject> out = new ArrayList<>();
        out.add(o("bu_category_id", "0", "category_name", "全部", "category_code", "", "has_son", "0", "last_category_list", new ArrayList<JsonObject>()));
        for (JsonObject root : objects(s.seed.getAsJsonArray("categories"))) {
            List<JsonObject> kids = new ArrayList<>();
            for (JsonObject c : objects(root.getAsJsonArray("children"))) {
                if (codes.stream().anyMatch(code -> code.startsWith(str(c, "category_code")))) {
                    kids.add(o("bu_category_id", str(c, "bu_category_id"), "category_name", str(c, "category_name"),
                            "category_code", str(c, "category_code"), "icon", str(c, "icon"), "has_son", "0"));
                }
            }
            if (!kids.isEmpty()) {
                out.add(o("bu_category_id", str(root, "bu_category_id"), "category_name", str(root, "category_name"),
                        "category_code", str(root, "category_code"), "icon", str(root, "icon"), "has_son", "1", "last_category_list", kids));
            }
        }
        return out;
    }

    private JsonObject brandList(List<JsonObject> rows) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject row : rows) ids.add(str(s.goods.get(str(row, "bu_goods_id")), "bu_brand_id"));
        List<JsonObject> hot = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : objects(s.seed.getAsJsonArray("brands"))) {
            if (!ids.contains(str(b, "bu_brand_id"))) continue;
            JsonObject out = o("bu_brand_id", str(b, "bu_brand_id"), "brand_name", str(b, "brand_name"), "letter", str(b, "letter"));
            all.add(out);
            if ("1".equals(str(b, "hot"))) hot.add(out);
        }
        all.sort(Comparator.comparing(x -> str(x, "letter")));
        return data(o("hot_brand_list", hot, "brand_list", all));
    }

    // ---------------------------------------------------------------- search words

    private JsonObject hotKeywords(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("hot_keywords")) out.add(o("key", e.getAsString()));
        return list(out);
    }

    private JsonObject keywords(Req r) {
        String key = r.s("key");
        Set<String> words = new LinkedHashSet<>();
        for (JsonElement e : s.seed.getAsJsonArray("hot_keywords")) if (!key.isEmpty() && e.getAsString().contains(key)) words.add(e.getAsString());
        for (JsonObject g : s.goods.values()) if (!key.isEmpty() && soldIn(g, r.region) && str(g, "goods_name").contains(key)) words.add(str(g, "goods_name"));
        List<JsonObject> out = new ArrayList<>();
        for (String w : words) if (out.size() < 10) out.add(o("key", w));
        return list(out);
    }

    // ---------------------------------------------------------------- panic buying

    private long[] panicTimes(JsonObject a) {
        long hour = 3600_000L;
        long base = started - started % hour;
        return new long[] {base + a.get("start_hours").getAsLong() * hour, base + a.get("end_hours").getAsLong() * hour};
    }

    private void panicStatus(JsonObject row, JsonObject a) {
        long[] t = panicTimes(a);
        long now = System.currentTimeMillis();
        if (now < t[0]) {
            row.addProperty("goods_status", 1);
            row.addProperty("goods_status_name", "即将开始");
        } else if (now >= t[1]) {
            row.addProperty("goods_status", 5);
            row.addProperty("goods_status_name", "已结束");
        } else if ("1".equals(str(row, "out_of_stock"))) {
            row.addProperty("goods_status", 4);
            row.addProperty("goods_status_name", "已抢光");
        } else {
            row.addProperty("goods_status_name", "立即抢购");
        }
    }

    private JsonObject panicActivities(Req r) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(s.seed.getAsJsonArray("panic_buying"))) {
            long[] t = panicTimes(a);
            boolean pick = "2".equals(r.s("type")) ? str(a, "activity_id").equals(r.s("activity_id"))
                    : str(a, "region_id").equals(r.region) && t[1] > System.currentTimeMillis();
            if (pick) {
                out.add(o("activity_id", str(a, "activity_id"), "title", str(a, "title"), "date", now("yyyy-MM-dd HH:mm:ss"),
                        "start_date", f.format(new Date(t[0])), "end_date", f.format(new Date(t[1]))));
            }
        }
        return list(out);
    }

    // ---------------------------------------------------------------- DMs and collections

    private JsonObject dmJson(JsonObject d) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("goods")) ids.add(e.getAsString());
        return o("dm_id", str(d, "dm_id"), "bu_id", str(d, "bu_id"), "title", str(d, "title"),
                "description", str(d, "description"), "publish_time", str(d, "publish_time"), "dm_image", str(d, "dm_image"),
                "image_url", str(d, "image_url"), "background_color", str(d, "background_color"), "page_type", str(d, "page_type"),
                "region_id", str(d, "region_id"), "region_name", s.regionName(str(d, "region_id")),
                "connect_goods", String.join(",", ids),
                "page_url", s.base + "/v1/web/dm_info?dm_id=" + str(d, "dm_id"));
    }

    static String collected(List<String> set, String id) { return set != null && set.contains(id) ? "1" : "0"; }

    /** Collects when not yet collected, cancels otherwise; answers the new status. */
    static String toggle(List<String> set, String id) {
        if (set.remove(id)) return "0";
        set.add(id);
        return "1";
    }

    private JsonObject dmCollectList(Req r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (int i = u.dmCollect.size() - 1; i >= 0; i--) out.add(dmJson(dm(u.dmCollect.get(i))));
        return page(r, out);
    }

    private JsonObject dmShare(Req r) {
        JsonObject d = dm(r.s("dm_id"));
        String url = s.base + "/v1/web/dm_info?dm_id=" + str(d, "dm_id");
        return data(o("title", str(d, "title"), "description", str(d, "description"), "image_url", str(d, "image_url"),
                "page_url", url, "qr_code_content", url, "download_url", str(s.seed.getAsJsonObject("share"), "download_url")));
    }

    private JsonObject goodsShare(Req r) {
        JsonObject g = goods(r.s("bu_goods_id"));
        String url = s.base + "/v1/web/goods_info?bu_goods_id=" + str(g, "bu_goods_id") + "&region_id=" + r.region;
        String text = str(g, "goods_name") + " 仅售￥" + str(g, "discount_price");
        return data(o("title", str(g, "goods_name"), "description", str(g, "goods_introduction"), "photo", str(g, "goods_image"),
                "page_url", url, "download_url", str(s.seed.getAsJsonObject("share"), "download_url"), "wx_content", text,
                "sina_content", text + " " + url, "qr_code_src", str(g, "goods_image"), "qr_code_content", url));
    }

    // ---------------------------------------------------------------- comments and scan

    private JsonObject commentList(Req r) {
        String id = str(goods(r.s("bu_goods_id")), "bu_goods_id");
        List<JsonObject> out = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            JsonObject c = s.comments.get(i);
            if (!str(c, "bu_goods_id").equals(id)) continue;
            out.add(o("photo_url", str(c, "photo_url"), "user_name", str(c, "user_name"),
                    "region_name", s.regionName(str(c, "region_id")), "time", str(c, "time"), "comment", str(c, "comment"),
                    "reply_list", c.has("reply_list") ? c.getAsJsonArray("reply_list") : new JsonArray()));
        }
        return page(r, out);
    }

    private JsonObject commentSubmit(Req r) {
        User u = r.user();
        JsonObject g = goods(r.s("bu_goods_id"));
        String text = r.need("comment", "评论内容不能为空");
        if (text.length() > 200) throw new Fail(0, "评论内容不能超过200字");
        s.comments.add(o("bu_goods_id", str(g, "bu_goods_id"), "photo_url", u.photo, "user_name", u.name,
                "region_id", r.region, "time", now("yyyy-MM-dd HH:mm"), "comment", text, "reply_list", new JsonArray()));
        return ShopServer.ok("评论成功");
    }

    private JsonObject scanCode(Req r) {
        String code = r.need("universal_code", "请输入条码");
        for (JsonObject g : s.goods.values()) {
            if (str(g, "universal_code").equals(code)) {
                return data(o("id", str(g, "bu_goods_id"), "region_id", soldIn(g, r.region) ? r.region
                        : g.getAsJsonArray("regions").get(0).getAsString()));
            }
        }
        throw new Fail(0, "未找到该条码对应的商品");
    }
}
