// Stand-in for the shop's backend server: carts, addresses, orders, payment strings, PDA orders, coupons, returns.
package cn.com.qualerix.stub;

import static cn.com.qualerix.stub.ShopServer.data;
import static cn.com.qualerix.stub.ShopServer.fmt;
import static cn.com.qualerix.stub.ShopServer.list;
import static cn.com.qualerix.stub.ShopServer.money;
import static cn.com.qualerix.stub.ShopServer.now;
import static cn.com.qualerix.stub.ShopServer.o;
import static cn.com.qualerix.stub.ShopServer.objects;
import static cn.com.qualerix.stub.ShopServer.ok;
import static cn.com.qualerix.stub.ShopServer.page;
import static cn.com.qualerix.stub.ShopServer.str;
import static cn.com.qualerix.stub.ShopServer.text;

import cn.com.qualerix.stub.ShopServer.Address;
import cn.com.qualerix.stub.ShopServer.CartItem;
import cn.com.qualerix.stub.ShopServer.Fail;
import cn.com.qualerix.stub.ShopServer.Line;
import cn.com.qualerix.stub.ShopServer.Order;
import cn.com.qualerix.stub.ShopServer.Req;
import cn.com.qualerix.stub.ShopServer.User;
import cn.com.qualerix.stub.ShopServer.UserCoupon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class TradeApi {
    private final ShopServer s;
    private final CatalogApi cat;
    /** goods_id and total of each user's last "buy now" confirmation; the v2 coupon endpoints price that, as they send no goods. */
    private final Map<User, String[]> buyNow = new HashMap<>();

    TradeApi(ShopServer s) {
        this.s = s;
        this.cat = s.catalog;
        s.routes.put("/v1/cart/add", this::cartAdd);
        s.routes.put("/v1/cart/list", this::cartList);
        s.routes.put("/v1/cart/del", this::cartDel);
        s.routes.put("/v1/cart/update_num_adjust", this::cartAdjust);
        s.routes.put("/v1/cart/update_num", this::cartSetNum);
        s.routes.put("/v1/cart/update_pay", this::cartSelect);
        s.routes.put("/v1/cart/total", this::cartTotal);
        s.routes.put("/v1/address/list", r -> list(addresses(r.user())));
        s.routes.put("/v1/address/shopping_list", r -> list(addresses(r.user())));
        s.routes.put("/v1/address/default", this::addressDefault);
        s.routes.put("/v1/address/add", r -> addressSave(r, null));
        s.routes.put("/v1/address/update", r -> addressSave(r, address(r.user(), r.s("id"))));
        s.routes.put("/v1/address/del", this::addressDel);
        s.routes.put("/v1/address/set_default", this::addressSetDefault);
        s.routes.put("/v1/address/city_list", r -> areaLevel(r, "code", "name"));
        s.routes.put("/v2/shake/address_list", r -> areaLevel(r, "region_id", "region_name"));
        s.routes.put("/v1/address/get_provinces_cities_list", r -> list(areaTree(s.seed.getAsJsonArray("areas"), 3)));
        s.routes.put("/v1/order/confirm", this::confirm);
        s.routes.put("/v2/orders/confirm", r -> list(List.of(confirmInfo(buyNow(r), r.user()))));
        s.routes.put("/v1/order/buy_goods_list", this::buyGoodsList);
        s.routes.put("/v2/orders/user_coupon", this::userCoupons);
        s.routes.put("/v1/order/delivery", r -> list(objects(s.seed.getAsJsonArray("delivery_modes"))));
        s.routes.put("/v1/order/pay_method", this::payMethods);
        s.routes.put("/v1/order/pick_up_time", this::pickUpTime);
        s.routes.put("/v1/order/pick_up_store", this::stores);
        s.routes.put("/v1/order/logistics_model", this::logisticsModels);
        s.routes.put("/v1/order/submit", this::submit);
        s.routes.put("/v1/order/list", this::orderList);
        s.routes.put("/v1/order/info", r -> list(List.of(orderInfo(order(r.user(), r.s("order_list_id"))))));
        s.routes.put("/v1/order/cancel", this::cancel);
        s.routes.put("/v1/order/update_pick_up_time", this::updatePickUpTime);
        s.routes.put("/v1/order/pay", this::pay);
        s.routes.put("/v2/orders/reset_order_pay", this::resetOrderPay);
        s.routes.put("/v2/orders/pay_succ", r -> data(submitInfo(order(r.user(), r.s("order_list_id")))));
        s.routes.put("/v2/orders/scan_code", this::scanOrder);
        s.routes.put("/v1/order/scan_code", this::scanOrder);
        s.routes.put("/v2/orders/pda_info", r -> data(scanJson(r.user(), orderByNo(r.user(), r.s("order_list_no")))));
        s.routes.put("/v2/order/donation", this::donation);
        s.routes.put("/v2/order/donation/status", this::donate);
        s.routes.put("/v2/order/donation/friend", r -> { r.user(); return list(new ArrayList<JsonObject>()); });
        s.routes.put("/v2/coupon/list", this::couponList);
        s.routes.put("/v1/return_order/list", this::returnList);
        s.routes.put("/v1/return_order/goods", this::returnGoods);
        s.routes.put("/v1/return_order/returns_reason", this::returnReasons);
        s.routes.put("/v1/return_order/returns_store", this::returnStore);
        s.routes.put("/v1/return_order/returns_method", r -> list(List.of(o("returns_method", "1", "returns_method_name", "到店退货"))));
        s.routes.put("/v1/return_order/submit", this::returnSubmit);
        s.routes.put("/v1/return_order/cancel", this::returnCancel);
        s.routes.put("/v1/return_order/input_express", r -> { r.user(); return ok("提交成功"); });
    }

    // ---------------------------------------------------------------- cart

    private CartItem cartItem(User u, String id) {
        for (CartItem c : u.cart) if (c.id.equals(id)) return c;
        throw new Fail(0, "购物车中没有该商品");
    }

    private boolean usable(CartItem c, String region) {
        JsonObject g = s.goods.get(c.goodsId);
        return CatalogApi.soldIn(g, region) && s.stock.get(c.goodsId) > 0;
    }

    private JsonObject cartAdd(Req r) {
        User u = r.user();
        JsonObject g = cat.goods(r.need("goods_id", "商品不存在"));
        String id = str(g, "bu_goods_id");
        int n = r.i("total", 1);
        if (n < 1) throw new Fail(0, "商品数量不正确");
        if (!CatalogApi.soldIn(g, r.region)) throw new Fail(0, "该商品不在当前城市销售");
        CartItem item = null;
        for (CartItem c : u.cart) if (c.goodsId.equals(id)) item = c;
        if ((item == null ? 0 : item.total) + n > s.stock.get(id)) throw new Fail(0, "库存不足");
        if (item == null) {
            item = new CartItem();
            item.id = s.nextId();
            item.goodsId = id;
            u.cart.add(item);
        }
        item.total += n;
        return ok("加入购物车成功");
    }

    /** Answers both cart shapes at once: CartList (CART_LIST_1) and CardList (CART_LIST). */
    private JsonObject cartList(Req r) {
        User u = r.user();
        List<JsonObject> rows = new ArrayList<>();
        boolean all = true;
        BigDecimal amount = BigDecimal.ZERO;
        for (CartItem c : u.cart) {
            JsonObject g = s.goods.get(c.goodsId);
            boolean ok = usable(c, r.region);
            if (ok && "0".equals(c.payType)) amount = amount.add(money(str(g, "discount_price")).multiply(new BigDecimal(c.total)));
            if (ok && !"0".equals(c.payType)) all = false;
            rows.add(o("cart_id", c.id, "bu_goods_id", c.goodsId, "goods_name", str(g, "goods_name"), "photo", str(g, "goods_image"),
                    "price", str(g, "price"), "discount_price", str(g, "discount_price"), "total", String.valueOf(c.total),
                    "pay_type", c.payType, "out_of_stock", ok ? "0" : "1", "transaction_type", "1"));
        }
        JsonObject prompt = s.seed.getAsJsonObject("cart_prompt");
        return data(o("title", str(prompt, "title"), "content", str(prompt, "content"), "goods_total", rows.size(),
                "check_all_type", all ? "0" : "1", "total_amount", fmt(amount), "goods", rows));
    }

    private JsonObject cartDel(Req r) {
        User u = r.user();
        if ("1".equals(r.s("type"))) {
            u.cart.clear();
        } else {
            u.cart.remove(cartItem(u, r.s("cart_id")));
        }
        return ok("删除成功");
    }

    private int checkNum(CartItem c, int n) {
        if (n < 1) throw new Fail(0, "商品数量不能少于1件");
        if (n > s.stock.get(c.goodsId)) throw new Fail(0, "库存不足");
        return n;
    }

    private JsonObject cartAdjust(Req r) {
        CartItem c = cartItem(r.user(), r.s("cart_id"));
        c.total = checkNum(c, c.total + ("1".equals(r.s("type")) ? -1 : 1));
        return o("status", 1, "message", "修改成功", "data", String.valueOf(c.total));
    }

    private JsonObject cartSetNum(Req r) {
        CartItem c = cartItem(r.user(), r.s("cart_id"));
        c.total = checkNum(c, r.i("num", 0));
        return ok("修改成功");
    }

    private JsonObject cartSelect(Req r) {
        User u = r.user();
        String t = r.s("pay_type");
        if (!t.equals("0") && !t.equals("1")) throw new Fail(0, "参数错误");
        if (r.has("cart_id")) cartItem(u, r.s("cart_id")).payType = t;
        else for (CartItem c : u.cart) c.payType = t;
        return ok("修改成功");
    }

    private JsonObject cartTotal(Req r) {
        int n = 0;
        for (CartItem c : r.user().cart) n += c.total;
        return list(List.of(o("total", String.valueOf(n))));
    }

    // ---------------------------------------------------------------- addresses and areas

    private List<JsonObject> addresses(User u) {
        List<JsonObject> out = new ArrayList<>();
        for (Address a : u.addresses) out.add(addressJson(a));
        return out;
    }

    private JsonObject addressJson(Address a) {
        return o("order_address_id", a.id, "true_name", a.name, "mobile", a.mobile, "logistics_area", a.area,
                "logistics_area_name", areaName(a.area), "logistics_address", a.address, "is_default", a.isDefault);
    }

    private Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw new Fail(0, "收货地址不存在");
    }

    /** Names of "province-city-district" codes joined, or null when a code is unknown. */
    String areaName(String codes) {
        StringBuilder sb = new StringBuilder();
        List<JsonObject> level = objects(s.seed.getAsJsonArray("areas"));
        for (String code : codes.split("-")) {
            JsonObject hit = null;
            for (JsonObject a : level) if (str(a, "code").equals(code)) hit = a;
            if (hit == null) return null;
            sb.append(str(hit, "name"));
            level = hit.has("next") ? objects(hit.getAsJsonArray("next")) : new ArrayList<JsonObject>();
        }
        return sb.toString();
    }

    private JsonObject addressDefault(Req r) {
        for (Address a : r.user().addresses) if ("1".equals(a.isDefault)) return data(addressJson(a));
        throw new Fail(0, "没有默认收货地址");
    }

    private JsonObject addressSave(Req r, Address a) {
        User u = r.user();
        String name = r.need("true_name", "请输入收货人姓名");
        String mobile = r.need("mobile", "请输入手机号");
        ShopServer.checkMobile(mobile);
        String area = r.need("logistics_area", "请选择所在地区");
        if (area.split("-").length != 3 || areaName(area) == null) throw new Fail(0, "所在地区不正确");
        String addr = r.need("logistics_address", "请输入详细地址");
        if (a == null) {
            a = new Address();
            a.id = s.nextId();
            u.addresses.add(a);
        }
        a.name = name;
        a.mobile = mobile;
        a.area = area;
        a.address = addr;
        if ("1".equals(r.s("is_default")) || u.addresses.size() == 1) setDefault(u, a);
        else if ("0".equals(r.s("is_default"))) a.isDefault = "0";
        return ok("保存成功");
    }

    private void setDefault(User u, Address a) {
        for (Address x : u.addresses) x.isDefault = x == a ? "1" : "0";
    }

    private JsonObject addressDel(Req r) {
        User u = r.user();
        Address a = address(u, r.s("id"));
        u.addresses.remove(a);
        if ("1".equals(a.isDefault) && !u.addresses.isEmpty()) setDefault(u, u.addresses.get(0));
        return ok("删除成功");
    }

    private JsonObject addressSetDefault(Req r) {
        User u = r.user();
        setDefault(u, address(u, r.s("id")));
        return ok("设置成功");
    }

    /** One level of the area tree (level 1 = provinces, then children of pid), with the given key names. */
    private JsonObject areaLevel(Req r, String codeKey, String nameKey) {
        List<JsonObject> level = objects(s.seed.getAsJsonArray("areas"));
        int depth = r.i("level", 1);
        if (depth > 1) {
            level = new ArrayList<>(findChildren(level, r.s("pid"), depth - 1));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : level) out.add(o(codeKey, str(a, "code"), nameKey, str(a, "name")));
        return list(out);
    }

    private List<JsonObject> findChildren(List<JsonObject> level, String pid, int depth) {
        for (JsonObject a : level) {
            if (depth == 1 && str(a, "code").equals(pid)) return a.has("next") ? objects(a.getAsJsonArray("next")) : new ArrayList<JsonObject>();
            if (depth > 1 && a.has("next")) {
                List<JsonObject> hit = findChildren(objects(a.getAsJsonArray("next")), pid, depth - 1);
                if (!hit.isEmpty()) return hit;
            }
        }
        return new ArrayList<>();
    }

    private List<JsonObject> areaTree(com.google.gson.JsonArray level, int depth) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : objects(level)) {
            JsonObject n = o("code", str(a, "code"), "name", str(a, "name"));
            if (depth > 1 && a.has("next")) n.add("next", ShopServer.arr(areaTree(a.getAsJsonArray("next"), depth - 1)));
            out.add(n);
        }
        return out;
    }

    // ---------------------------------------------------------------- pricing

    /** Order lines: goods_id+total when given ("buy now"), else the selected cart goods. */
    private List<Line> lines(Req r, User u) {
        List<Line> out = new ArrayList<>();
        if (r.has("goods_id")) {
            out.add(line(cat.goods(r.s("goods_id")), r.i("total", 1), r.region));
        } else {
            for (CartItem c : u.cart) if ("0".equals(c.payType) && usable(c, r.region)) out.add(line(s.goods.get(c.goodsId), c.total, r.region));
        }
        if (out.isEmpty()) throw new Fail(0, "购物车中没有选中的商品");
        return out;
    }

    private Line line(JsonObject g, int qty, String region) {
        if (qty < 1) throw new Fail(0, "商品数量不正确");
        if (!CatalogApi.soldIn(g, region)) throw new Fail(0, str(g, "goods_name") + "不在当前城市销售");
        if (qty > s.stock.get(str(g, "bu_goods_id"))) throw new Fail(0, str(g, "goods_name") + "库存不足");
        Line l = new Line();
        l.goodsId = str(g, "bu_goods_id");
        l.name = str(g, "goods_name");
        l.photo = str(g, "goods_image");
        l.code = str(g, "goods_code");
        l.price = str(g, "price");
        l.discount = str(g, "discount_price");
        l.qty = qty;
        return l;
    }

    /** Fills the amounts of an order from its lines, coupon and logistics model. */
    private void price(Order od, User u) {
        od.goodsAmount = BigDecimal.ZERO;
        od.discount = BigDecimal.ZERO;
        for (Line l : od.lines) {
            od.goodsAmount = od.goodsAmount.add(money(l.price).multiply(new BigDecimal(l.qty)));
            od.discount = od.discount.add(money(l.price).subtract(money(l.discount)).multiply(new BigDecimal(l.qty)));
        }
        BigDecimal payable = od.goodsAmount.subtract(od.discount);
        od.coupon = BigDecimal.ZERO;
        if (!od.couponId.isEmpty()) {
            UserCoupon uc = userCoupon(u, od.couponId);
            if (uc == null || !couponUsable(uc, od, payable)) throw new Fail(0, "优惠券不可用");
            od.coupon = money(str(coupon(uc), "amount")).min(payable);
        }
        od.logistics = BigDecimal.ZERO;
        if ("2".equals(od.deliveryId) && !od.lmId.isEmpty()) {
            JsonObject lm = s.find("logistics_models", "lm_id", od.lmId);
            if (lm == null) throw new Fail(0, "送货方式不存在");
            if (payable.compareTo(money(str(lm, "free_over"))) < 0) od.logistics = money(str(lm, "fee"));
        }
        od.total = payable.subtract(od.coupon).add(od.logistics);
    }

    private Order draft(Req r, User u) {
        Order od = new Order();
        od.regionId = r.region;
        od.lines.addAll(lines(r, u));
        od.couponId = r.s("coupon_id");
        od.lmId = r.s("lm_id");
        if (!od.lmId.isEmpty()) od.deliveryId = "2";
        price(od, u);
        return od;
    }

    private JsonObject confirmInfo(Req r, User u) {
        Order od = draft(r, u);
        int num = 0;
        BigDecimal weight = BigDecimal.ZERO;
        for (Line l : od.lines) {
            num += l.qty;
            weight = weight.add(money(str(s.goods.get(l.goodsId), "weight")).multiply(new BigDecimal(l.qty)));
        }
        return o("goods_weight", fmt(weight), "goods_num", num, "coupon_num", usableCoupons(u, od).size(),
                "goods_amount", fmt(od.goodsAmount), "logistics_amount", fmt(od.logistics), "coupon_amount", fmt(od.coupon),
                "discount_amount", fmt(od.discount.add(od.coupon)), "total_amount", fmt(od.total));
    }

    private JsonObject confirm(Req r) {
        User u = r.user();
        if (r.has("goods_id")) buyNow.put(u, new String[] {r.s("goods_id"), r.s("total")});
        else buyNow.remove(u);
        return list(List.of(confirmInfo(r, u)));
    }

    private Req buyNow(Req r) {
        String[] b = buyNow.get(r.user());
        if (b != null && !r.has("goods_id")) {
            r.p.put("goods_id", b[0]);
            r.p.put("total", b[1]);
        }
        return r;
    }

    private JsonObject buyGoodsList(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (Line l : lines(r, r.user())) {
            out.add(o("photo", l.photo, "goods_name", l.name, "total", String.valueOf(l.qty), "discount_price", l.discount));
        }
        return list(out);
    }

    // ---------------------------------------------------------------- coupons

    JsonObject coupon(UserCoupon uc) { return s.find("coupons", "coupon_id", uc.couponId); }

    UserCoupon userCoupon(User u, String id) {
        for (UserCoupon uc : u.coupons) if (uc.id.equals(id)) return uc;
        return null;
    }

    private boolean inDate(JsonObject c) {
        String today = now("yyyy-MM-dd");
        return today.compareTo(str(c, "start_time")) >= 0 && today.compareTo(str(c, "end_time")) <= 0;
    }

    /** Unused (or used by this very order), in its dates, in the order's region and over its threshold. */
    private boolean couponUsable(UserCoupon uc, Order od, BigDecimal payable) {
        JsonObject c = coupon(uc);
        return (uc.usedBy == null || uc.usedBy.equals(od.id)) && inDate(c)
                && (str(c, "region_id").isEmpty() || str(c, "region_id").equals(od.regionId))
                && payable.compareTo(money(str(c, "min_amount"))) >= 0;
    }

    private List<JsonObject> usableCoupons(User u, Order od) {
        BigDecimal payable = od.goodsAmount.subtract(od.discount);
        List<JsonObject> out = new ArrayList<>();
        for (UserCoupon uc : u.coupons) {
            if (couponUsable(uc, od, payable)) {
                JsonObject c = coupon(uc);
                out.add(o("id", uc.id, "title", str(c, "title"), "start_time", str(c, "start_time"), "end_time", str(c, "end_time"),
                        "coupon_type", str(c, "coupon_type"), "selected", uc.id.equals(od.couponId)));
            }
        }
        return out;
    }

    private JsonObject userCoupons(Req r) {
        User u = r.user();
        return list(usableCoupons(u, draft(buyNow(r), u)));
    }

    private JsonObject couponList(Req r) {
        User u = r.user();
        boolean history = "history".equals(r.s("type"));
        List<JsonObject> out = new ArrayList<>();
        for (UserCoupon uc : u.coupons) {
            JsonObject c = coupon(uc);
            if (history == (uc.usedBy != null || !inDate(c))) {
                out.add(o("id", uc.id, "image_url", str(c, "image_url"), "title", str(c, "title"), "start_time", str(c, "start_time"),
                        "end_time", str(c, "end_time"), "region_name", str(c, "region_id").isEmpty() ? "全国" : s.regionName(str(c, "region_id"))));
            }
        }
        return page(r, out);
    }

    // ---------------------------------------------------------------- order choices

    private JsonObject payMethods(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(s.seed.getAsJsonArray("pay_methods"))) {
            if ("2".equals(r.s("type")) && "400".equals(str(m, "pay_method_id"))) continue;
            out.add(o("pay_method_id", str(m, "pay_method_id"), "name", str(m, "name")));
        }
        return list(out);
    }

    private JsonObject pickUpTime(Req r) {
        JsonObject t = s.seed.getAsJsonObject("pick_up_time");
        return list(List.of(o("date", now("yyyy-MM-dd HH:mm:ss"), "fastest_pick_up_time_min", str(t, "fastest_pick_up_time_min"),
                "fastest_pick_up_time", str(t, "fastest_pick_up_time_min"), "start_time", str(t, "start_time"),
                "end_time", str(t, "end_time"), "support_days", str(t, "support_days"))));
    }

    private List<JsonObject> regionStores(String region) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : objects(s.seed.getAsJsonArray("stores"))) if (str(b, "region_id").equals(region)) out.add(b);
        return out;
    }

    private JsonObject stores(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : regionStores(r.region)) out.add(o("bu_id", str(b, "bu_id"), "bu_name", str(b, "bu_name"), "address", str(b, "address")));
        return list(out);
    }

    private JsonObject logisticsModels(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : objects(s.seed.getAsJsonArray("logistics_models"))) {
            out.add(o("lm_id", str(m, "lm_id"), "lm_name", str(m, "lm_name"), "lm_info", str(m, "lm_info")));
        }
        return list(out);
    }

    // ---------------------------------------------------------------- orders

    private static String time(long secs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(secs * 1000)); }

    private String payName(String id) { JsonObject m = s.find("pay_methods", "pay_method_id", id); return m == null ? "" : str(m, "name"); }

    private JsonObject store(Order od) {
        JsonObject b = s.find("stores", "bu_id", od.buId);
        return b != null ? b : regionStores(od.regionId).get(0);
    }

    private JsonObject submit(Req r) {
        User u = r.user();
        Order od = draft(r, u);
        od.deliveryId = r.s("delivery_id");
        if ("1".equals(od.deliveryId)) {
            JsonObject b = s.find("stores", "bu_id", r.s("bu_id"));
            if (b == null || !str(b, "region_id").equals(r.region)) throw new Fail(0, "请选择自提门店");
            od.buId = r.s("bu_id");
            try {
                od.pickUpTime = Long.parseLong(r.s("time"));
            } catch (NumberFormatException e) {
                throw new Fail(0, "请选择自提时间");
            }
            if (od.pickUpTime * 1000 < System.currentTimeMillis() - 600_000) throw new Fail(0, "自提时间已过，请重新选择");
            od.lmId = "";
        } else if ("2".equals(od.deliveryId)) {
            if (s.find("logistics_models", "lm_id", od.lmId) == null) throw new Fail(0, "请选择送货方式");
            Address a = address(u, r.s("order_address_id"));
            od.addressInfo = a.name + " " + a.mobile + " " + areaName(a.area) + a.address;
        } else {
            throw new Fail(0, "请选择配送方式");
        }
        price(od, u);
        od.payMethod = r.s("pay_method");
        if (s.find("pay_methods", "pay_method_id", od.payMethod) == null) throw new Fail(0, "请选择支付方式");
        if ("400".equals(od.payMethod) && !"1".equals(od.deliveryId)) throw new Fail(0, "送货上门不支持到店支付");
        UserCoupon uc = od.couponId.isEmpty() ? null : userCoupon(u, od.couponId);
        if (uc != null) {
            String type = str(coupon(uc), "coupon_type");
            if (!"0".equals(type) && !type.equals(od.payMethod)) throw new Fail(0, "该优惠券不适用于所选支付方式");
        }
        od.remark = r.s("remark");
        place(od, u);
        if (uc != null) uc.usedBy = od.id;
        if (!r.has("goods_id")) u.cart.removeIf(c -> "0".equals(c.payType) && usable(c, r.region));
        return data(submitInfo(od));
    }

    /** Takes the stock and files the order under a new id and number. */
    private void place(Order od, User u) {
        for (Line l : od.lines) {
            s.stock.put(l.goodsId, s.stock.get(l.goodsId) - l.qty);
            s.sales.put(l.goodsId, s.sales.get(l.goodsId) + l.qty);
        }
        od.id = s.nextId();
        if (od.no == null) od.no = "D" + now("yyyyMMdd") + od.id;
        od.userId = u.id;
        od.created = now("yyyy-MM-dd HH:mm:ss");
        s.orders.put(od.id, od);
    }

    private JsonObject submitInfo(Order od) {
        JsonObject b = store(od);
        JsonObject lm = s.find("logistics_models", "lm_id", od.lmId);
        return o("order_list_id", od.id, "order_list_no", od.no, "goods_count", String.valueOf(count(od)),
                "total_amount", fmt(od.total), "delivery_id", od.deliveryId, "delivery_name", deliveryName(od),
                "bu_name", str(b, "bu_name"), "address", "1".equals(od.deliveryId) ? str(b, "address") : od.addressInfo,
                "pick_up_time", od.pickUpTime == 0 ? "" : time(od.pickUpTime), "lm_title", lm == null ? "" : str(lm, "lm_name"),
                "lm_time_title", lm == null ? "" : str(lm, "lm_info"), "pay_method", od.payMethod, "pay_method_str", payName(od.payMethod));
    }

    private static int count(Order od) {
        int n = 0;
        for (Line l : od.lines) n += l.qty;
        return n;
    }

    private String deliveryName(Order od) {
        JsonObject d = s.find("delivery_modes", "delivery_id", od.deliveryId);
        return d == null ? "" : str(d, "name");
    }

    Order order(User u, String id) {
        Order od = s.orders.get(id);
        if (od == null || !od.userId.equals(u.id)) throw new Fail(0, "订单不存在");
        return od;
    }

    private Order orderByNo(User u, String no) {
        for (Order od : s.orders.values()) if (od.no.equals(no) && od.userId.equals(u.id)) return od;
        throw new Fail(0, "订单不存在");
    }

    private String stateName(Order od) {
        switch (od.state) {
            case "10": return "已取消";
            case "100": return "已完成";
            case "50": return "1".equals(od.deliveryId) ? "待提货" : "待收货";
            default: return "400".equals(od.payMethod) ? "待到店付款" : "待付款";
        }
    }

    private List<JsonObject> orderGoods(Order od) {
        List<JsonObject> out = new ArrayList<>();
        for (Line l : od.lines) {
            out.add(o("bu_goods_id", l.goodsId, "bu_goods_code", l.code, "goods_name", l.name, "photo", l.photo,
                    "price", l.price, "discount_price", l.discount, "total", String.valueOf(l.qty), "goods_num", String.valueOf(l.qty)));
        }
        return out;
    }

    JsonObject orderInfo(Order od) {
        JsonObject out = submitInfo(od);
        User u = null;
        for (User x : s.users.values()) if (x.id.equals(od.userId)) u = x;
        JsonObject b = store(od);
        out.add("id", out.get("order_list_id"));
        out.addProperty("goods_num", String.valueOf(count(od)));
        out.addProperty("pay_method_name", payName(od.payMethod));
        out.addProperty("bu_address", str(b, "address"));
        out.addProperty("order_address_info", od.addressInfo);
        out.addProperty("user_name", u.name);
        out.addProperty("mobile", u.mobile);
        out.addProperty("pay_status", od.payStatus);
        out.addProperty("total_state", od.state);
        out.addProperty("remark", od.remark);
        return out;
    }

    private JsonObject listRow(Order od) {
        return o("order_list_id", od.id, "id", od.id, "order_list_no", od.no, "total_amount", fmt(od.total),
                "pay_method", od.payMethod, "pay_method_name", payName(od.payMethod), "create_date", od.created,
                "total_state", od.state, "total_state_name", stateName(od), "pay_status", od.payStatus,
                "pay_status_name", "1".equals(od.payStatus) ? "已支付" : "未支付", "delivery_id", od.deliveryId,
                "is_handsel", od.handsel, "order_type", od.type, "region_id", od.regionId, "goods", orderGoods(od));
    }

    private JsonObject orderList(Req r) {
        User u = r.user();
        String type = r.s("type");
        List<JsonObject> rows = new ArrayList<>();
        List<Order> all = new ArrayList<>(s.orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order od = all.get(i);
            if (!od.userId.equals(u.id)) continue;
            boolean pick = "25".equals(type) ? "0".equals(od.payStatus) && !"10".equals(od.state)
                    : "50".equals(type) ? "1".equals(od.payStatus) && "50".equals(od.state)
                    : "100".equals(type) ? "100".equals(od.state) : true;
            if (pick) rows.add(listRow(od));
        }
        JsonObject pg = page(r, rows);
        JsonObject out = data(o("order", pg.get("data")));
        out.add("total", pg.get("total"));
        return out;
    }

    private void release(Order od, User u) {
        for (Line l : od.lines) s.stock.put(l.goodsId, s.stock.get(l.goodsId) + l.qty);
        UserCoupon uc = od.couponId.isEmpty() ? null : userCoupon(u, od.couponId);
        if (uc != null) uc.usedBy = null;
    }

    private JsonObject cancel(Req r) {
        User u = r.user();
        Order od = order(u, r.s("order_list_id"));
        if (!"0".equals(od.payStatus) || !"20".equals(od.state)) throw new Fail(0, "该订单不能取消");
        od.state = "10";
        release(od, u);
        return ok("订单已取消");
    }

    private JsonObject updatePickUpTime(Req r) {
        Order od = order(r.user(), r.s("order_list_id"));
        if (!"1".equals(od.deliveryId) || "10".equals(od.state) || "100".equals(od.state)) throw new Fail(0, "该订单不能修改自提时间");
        long t;
        try {
            t = Long.parseLong(r.s("pick_up_time"));
        } catch (NumberFormatException e) {
            throw new Fail(0, "请选择自提时间");
        }
        if (t * 1000 < System.currentTimeMillis()) throw new Fail(0, "自提时间已过，请重新选择");
        od.pickUpTime = t;
        return ok("自提时间已修改为" + time(t));
    }

    private JsonObject pay(Req r) {
        Order od = order(r.user(), r.s("order_list_id"));
        if ("1".equals(od.payStatus)) throw new Fail(0, "订单已支付");
        if (!"20".equals(od.state)) throw new Fail(0, "该订单不能支付");
        String pm = r.s("pay_method");
        if (s.find("pay_methods", "pay_method_id", pm) == null) throw new Fail(0, "请选择支付方式");
        if ("400".equals(pm)) throw new Fail(0, "到店支付的订单请到门店付款");
        if ("1".equals(od.deliveryId) && od.pickUpTime > 0 && od.pickUpTime * 1000 < System.currentTimeMillis()) {
            throw new Fail(2, "自提时间已过，请修改自提时间后再支付");
        }
        od.payMethod = pm;
        String amount = fmt(od.total);
        String payStr;
        // The pay strings are not signed over their own fields. The WeChat sign comes from
        // ShopServer.token(), which takes no arguments, and the Alipay sign is the fixed text
        // "stub". Unlike strings from a payment backend, they cannot pass the signature check of
        // the WeChat Pay or Alipay services.
        if ("300".equals(pm)) {
            payStr = o("app_id", "wxstub", "partnerid", "1900000000", "prepayid", "wx" + od.no, "noncestr", ShopServer.token(),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay", "sign", ShopServer.token()).toString();
        } else if ("200".equals(pm)) {
            payStr = "partner=\"stub\"&out_trade_no=\"" + od.no + "\"&subject=\"订单" + od.no + "\"&total_fee=\"" + amount + "\"&sign=\"stub\"";
        } else {
            payStr = "TN" + od.no;
        }
        return text(o("pay_method", pm, "pay_str", payStr, "total_amount", amount).toString());
    }

    private JsonObject resetOrderPay(Req r) {
        User u = r.user();
        Order od = order(u, r.s("order_list_id"));
        String msg = "";
        UserCoupon uc = od.couponId.isEmpty() ? null : userCoupon(u, od.couponId);
        if (uc != null && r.has("pay_method")) {
            String type = str(coupon(uc), "coupon_type");
            if (!"0".equals(type) && !type.equals(r.s("pay_method"))) {
                uc.usedBy = null;
                od.couponId = "";
                price(od, u);
                msg = "优惠券不适用于所选支付方式，已取消使用";
            }
        }
        return data(o("msg", msg, "total_amount", fmt(od.total)));
    }

    // ---------------------------------------------------------------- PDA orders (made in a store, paid in the app)

    private JsonObject scanOrder(Req r) {
        User u = r.user();
        String no = r.need("order_list_no", "请输入订单号");
        Order od = null;
        for (Order x : s.orders.values()) if (x.no.equals(no)) od = x;
        if (od != null && !od.userId.equals(u.id)) throw new Fail(0, "该订单已被其他用户使用");
        if (od == null) {
            JsonObject p = s.find("pda_orders", "order_list_no", no);
            if (p == null) throw new Fail(0, "订单不存在");
            JsonObject b = s.find("stores", "bu_id", str(p, "bu_id"));
            od = new Order();
            od.no = no;
            od.type = "2";
            od.buId = str(p, "bu_id");
            od.regionId = str(b, "region_id");
            for (JsonObject x : objects(p.getAsJsonArray("goods"))) od.lines.add(line(s.goods.get(str(x, "goods_id")), x.get("total").getAsInt(), od.regionId));
            price(od, u);
            place(od, u);
        }
        if (!"0".equals(od.payStatus) || !"20".equals(od.state)) throw new Fail(0, "该订单已支付或已取消");
        String old = od.couponId;
        od.couponId = r.s("coupon_id");
        try {
            price(od, u);
        } catch (Fail f) {
            od.couponId = old;
            price(od, u);
            throw f;
        }
        UserCoupon prev = old.isEmpty() ? null : userCoupon(u, old);
        if (prev != null) prev.usedBy = null;
        UserCoupon uc = od.couponId.isEmpty() ? null : userCoupon(u, od.couponId);
        if (uc != null) uc.usedBy = od.id;
        return data(scanJson(u, od));
    }

    private JsonObject scanJson(User u, Order od) {
        JsonObject b = store(od);
        List<JsonObject> coupons = usableCoupons(u, od);
        return o("order_list_id", od.id, "order_list_no", od.no, "bu_name", str(b, "bu_name"), "address", str(b, "address"),
                "tel", str(b, "tel"), "goods_amount", fmt(od.goodsAmount.subtract(od.discount)), "coupon_amount", fmt(od.coupon),
                "total_amount", fmt(od.total), "coupon_num", coupons.size(), "coupon_list", coupons);
    }

    private JsonObject donation(Req r) {
        Order od = orderByNo(r.user(), r.s("order_list_no"));
        return list(List.of(o("order_list_id", od.id, "info", "将订单" + od.no + "赠送给好友，好友可凭订单号到店提货")));
    }

    private JsonObject donate(Req r) {
        Order od = order(r.user(), r.s("order_list_id"));
        if (!"1".equals(od.deliveryId) || "10".equals(od.state) || "100".equals(od.state)) throw new Fail(0, "该订单不能赠送");
        od.handsel = "1";
        return ok("赠送成功");
    }

    // ---------------------------------------------------------------- returns

    private JsonObject returnList(Req r) {
        User u = r.user();
        String type = r.s("type");
        List<JsonObject> rows = new ArrayList<>();
        if ("0".equals(type) || type.isEmpty()) {
            List<Order> all = new ArrayList<>(s.orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order od = all.get(i);
                if (!od.userId.equals(u.id) || !"1".equals(od.payStatus) || returnable(od).isEmpty() || openReturn(od)) continue;
                rows.add(o("order_list_id", od.id, "order_list_no", od.no, "total_amount", fmt(od.total), "create_date", od.created,
                        "delivery_id", od.deliveryId, "pay_method", od.payMethod, "pay_method_str", payName(od.payMethod),
                        "total_state", od.state, "total_state_name", stateName(od), "apply_type", "1", "region_id", od.regionId,
                        "goods", returnable(od)));
            }
        } else {
            for (int i = s.returns.size() - 1; i >= 0; i--) {
                JsonObject x = s.returns.get(i);
                String st = str(x, "total_state");
                boolean pick = "50".equals(type) ? "0".equals(st) || "50".equals(st) : st.equals(type);
                if (str(x, "_uid").equals(u.id) && pick) {
                    JsonObject out = x.deepCopy();
                    out.remove("_uid");
                    rows.add(out);
                }
            }
        }
        return page(r, rows);
    }

    private boolean openReturn(Order od) {
        for (JsonObject x : s.returns) {
            if (str(x, "order_list_id").equals(od.id) && ("0".equals(str(x, "total_state")) || "50".equals(str(x, "total_state")))) return true;
        }
        return false;
    }

    private List<JsonObject> returnable(Order od) {
        List<JsonObject> out = new ArrayList<>();
        for (Line l : od.lines) {
            if (l.qty > l.returned) {
                out.add(o("bu_goods_id", l.goodsId, "bu_goods_code", l.code, "goods_name", l.name, "photo", l.photo,
                        "goods_num", String.valueOf(l.qty - l.returned), "selected", true));
            }
        }
        return out;
    }

    private JsonObject returnGoods(Req r) {
        Order od = order(r.user(), r.s("order_list_id"));
        return list(returnable(od));
    }

    private JsonObject returnReasons(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : objects(s.seed.getAsJsonArray("return_reasons"))) {
            if (str(x, "type").equals(r.s("type"))) out.add(o("reason_code", str(x, "reason_code"), "reason_name", str(x, "reason_name")));
        }
        return list(out);
    }

    private JsonObject returnStore(Req r) {
        JsonObject b = store(order(r.user(), r.s("order_list_id")));
        return data(o("store_name", str(b, "bu_name"), "store_address", str(b, "address")));
    }

    private JsonObject returnSubmit(Req r) {
        User u = r.user();
        Order od = order(u, r.s("order_list_id"));
        if (!"1".equals(od.payStatus) || "10".equals(od.state)) throw new Fail(0, "该订单不能退货");
        if (openReturn(od)) throw new Fail(0, "该订单已有退货申请在处理中");
        String reason = r.need("reason_code", "请选择退货原因");
        boolean whole = !"100".equals(od.state);
        List<Line> picked = new ArrayList<>();
        List<Integer> nums = new ArrayList<>();
        if (whole) {
            for (Line l : od.lines) if (l.qty > l.returned) { picked.add(l); nums.add(l.qty - l.returned); }
        } else {
            for (String part : r.need("goods_info", "请选择退货商品").split(",")) {
                String[] kv = part.split(":");
                Line hit = null;
                for (Line l : od.lines) if (kv.length == 2 && l.code.equals(kv[0])) hit = l;
                int n = hit == null ? 0 : Integer.parseInt(kv[1]);
                if (hit == null || n < 1 || n > hit.qty - hit.returned) throw new Fail(0, "退货商品数量不正确");
                picked.add(hit);
                nums.add(n);
            }
        }
        if (picked.isEmpty()) throw new Fail(0, "该订单没有可退的商品");
        BigDecimal amount = BigDecimal.ZERO;
        List<JsonObject> goods = new ArrayList<>();
        for (int i = 0; i < picked.size(); i++) {
            Line l = picked.get(i);
            l.returned += nums.get(i);
            amount = amount.add(money(l.discount).multiply(new BigDecimal(nums.get(i))));
            goods.add(o("bu_goods_id", l.goodsId, "bu_goods_code", l.code, "goods_name", l.name, "photo", l.photo, "goods_num", String.valueOf(nums.get(i))));
        }
        if (whole) amount = od.total;
        List<JsonObject> images = new ArrayList<>();
        for (String url : r.s("returns_goods_images").split(",")) if (!url.trim().isEmpty()) images.add(o("photo", url.trim()));
        String id = s.nextId();
        s.returns.add(o("_uid", u.id, "sales_return_id", id, "sales_return_no", "R" + now("yyyyMMdd") + id, "sdate", now("yyyy-MM-dd HH:mm:ss"),
                "order_list_id", od.id, "order_list_no", od.no, "total_amount", fmt(od.total), "create_date", od.created,
                "delivery_id", od.deliveryId, "region_id", od.regionId, "apply_retamt", fmt(amount), "retamt", fmt(amount),
                "total_state", "0", "total_state_str", "待审核", "how_to_apply_str", whole ? "整单退款" : "到店退货",
                "returns_reason_id", reason, "returns_reason_info", r.s("reason_name"),
                "returns_reason_explanation", r.s("reason_info"), "returns_goods_images", images, "return_goods", goods,
                "returns_name", r.s("returns_name"), "returns_account", r.s("returns_account"), "returns_card_num", r.s("returns_card_num"),
                "pay_method", r.has("pay_method") ? r.s("pay_method") : od.payMethod, "pay_method_str", payName(od.payMethod),
                "order_pay_method", od.payMethod, "returns_method", r.s("returns_method"), "returns_method_a", r.s("store_name"),
                "returns_method_b", r.s("store_address"), "carry_or_not", whole ? "0" : "1"));
        return ok("退货申请已提交");
    }

    private JsonObject returnCancel(Req r) {
        User u = r.user();
        for (JsonObject x : s.returns) {
            if (!str(x, "sales_return_id").equals(r.s("sales_return_id")) || !str(x, "_uid").equals(u.id)) continue;
            if (!"0".equals(str(x, "total_state"))) throw new Fail(0, "该退货申请不能取消");
            x.addProperty("total_state", "10");
            x.addProperty("total_state_str", "已取消");
            Order od = s.orders.get(str(x, "order_list_id"));
            for (JsonElement e : x.getAsJsonArray("return_goods")) {
                JsonObject g = e.getAsJsonObject();
                for (Line l : od.lines) if (l.code.equals(str(g, "bu_goods_code"))) l.returned -= Integer.parseInt(str(g, "goods_num"));
            }
            return ok("退货申请已取消");
        }
        throw new Fail(0, "退货申请不存在");
    }
}
