// Stand-in for the app's backend (the real one can't be had): discount cards, number cards, goods combos and goods orders.
package lizard.backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Discount and number cards, goods combos and goods orders. Records live in State.wallet. */
final class Cards {
	/** Goods: id, name, unit price (yuan), serverType, units, comment. */
	private static final Object[][] GOODS = {
			{ 1, "洗车次数卡", 30.0, 1, "次", "抵扣一次洗车基本费用" },
			{ 2, "美容次数卡", 100.0, 2, "次", "抵扣一次美容基本费用" } };
	/**
	 * Combos in the order the app needs (month, quarter, year, free choice): id, title,
	 * goodsDetail ("goodsId:count,..."), price to pay, days valid, recommended, comment.
	 */
	private static final Object[][] COMBOS = {
			{ 1, "月套餐", "1:4", 99.0, 30, 0, "30天内可洗车4次" },
			{ 2, "季套餐", "1:12", 270.0, 90, 1, "90天内可洗车12次" },
			{ 3, "年套餐", "1:48,2:2", 1148.0, 365, 0, "一年内可洗车48次、美容2次" },
			{ 4, "自选", "", 0.0, 365, 0, "自由选择次数,满额享折扣" } };
	private static final int FREE_COMBO = 4;
	/** Free-combo tiers: a total in (start, end] pays total x rate (rate < 1) or total - rate. */
	private static final double[][] TIERS = { { 0, 100, 0.95 }, { 100, 500, 0.9 }, { 500, 100000, 0.85 } };

	private Cards() {
	}

	/** A discount card; status 0 unused, 1 used (2 expired is computed). */
	static final class DiscountCard {
		final int id, userId, serverType, firstGoodsOrder;
		final String name;
		final double account, condition;
		final long begin = System.currentTimeMillis(), end = begin + 30 * Wallet.DAY;
		int status;

		DiscountCard(int id, int userId, String name, double account, double condition, int serverType,
				int firstGoodsOrder) {
			this.id = id;
			this.userId = userId;
			this.name = name;
			this.account = account;
			this.condition = condition;
			this.serverType = serverType;
			this.firstGoodsOrder = firstGoodsOrder;
		}

		/** A first-order card lapses once the user has a paid order. */
		int state(User u) {
			boolean over = System.currentTimeMillis() > end || (firstGoodsOrder == 1 && u.firstOrderFlag == 0);
			return status == 0 && over ? 2 : status;
		}

		Map<String, Object> toJson(User u) {
			return Seed.map("userDiscountCardId", id, "userId", userId, "cardName", name, "account", account,
					"condition", condition, "serverType", serverType, "firstGoodsOrder", firstGoodsOrder, "status",
					state(u), "comment", condition > 0 ? String.format("满%.0f元可用", condition) : "", "beginDate",
					Orders.date(begin), "endDate", Orders.date(end));
		}
	}

	/** A number card: total uses left of one goods. */
	static final class NumberCard {
		final int id, userId, goodsId, serverType;
		final String name;
		final long end;
		int total;

		NumberCard(int id, int userId, Object[] goods, int total, long end) {
			this.id = id;
			this.userId = userId;
			this.goodsId = (Integer) goods[0];
			this.name = (String) goods[1];
			this.serverType = (Integer) goods[3];
			this.total = total;
			this.end = end;
		}

		Map<String, Object> toJson() {
			return Seed.map("userNumberCardId", id, "userId", userId, "goodsId", goodsId, "name", name, "serverType",
					serverType, "total", total, "comment", "", "endDate", Orders.date(end));
		}
	}

	/** A purchase of a combo; status 0 unpaid, 1 paid. */
	static final class GoodsOrder {
		final int id, userId, deviceType, days;
		final String code, comment, content;
		/** goodsId -> count. */
		final Map<Integer, Integer> counts;
		final double original, pay;
		final long created = System.currentTimeMillis();
		int status, payType;
		long payDate;
		/** The balance part and the outside part once paid. */
		double price, other;

		GoodsOrder(int id, int userId, Object[] combo, Map<Integer, Integer> counts, double pay, String comment,
				int deviceType) {
			this.id = id;
			this.code = String.valueOf(30000000 + id);
			this.userId = userId;
			this.days = (Integer) combo[4];
			this.content = (String) combo[1];
			this.counts = counts;
			this.original = total(counts);
			this.pay = pay;
			this.comment = comment == null ? "" : comment;
			this.deviceType = deviceType;
		}

		Map<String, Object> toJson() {
			StringBuilder names = new StringBuilder(), chn = new StringBuilder(), detail = new StringBuilder();
			int count = 0;
			for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
				String name = (String) goods(e.getKey())[1];
				names.append(names.length() > 0 ? "+" : "").append(name);
				chn.append(chn.length() > 0 ? "," : "").append(name).append(':').append(e.getValue());
				detail.append(detail.length() > 0 ? "," : "").append(e.getKey()).append(':').append(e.getValue());
				count += e.getValue();
			}
			return Seed.map("id", id, "orderCode", code, "uid", userId, "cardCount", count, "cardNames", names.toString(),
					"chnGoodsDetail", chn.toString(), "goodsDetail", detail.toString(), "comment", comment, "content",
					content, "deviceType", deviceType, "orderStatus", status, "originalPrice", original, "payPrice", pay,
					"freePrice", Wallet.round(original - pay), "price", price, "otherPrice", other, "payType",
					(double) payType, "createDate", Orders.date(created), "createDateStr",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(created)), "payDate",
					Orders.date(payDate));
		}
	}

	static void register(Router r, final State s) {
		// Discount cards; status "0" and serverType = the usable ones for that service.
		r.register("user/userDiscountCard/getByUserId", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (DiscountCard c : discountCards(s, u)) {
				if ((!"0".equals(req.param("status")) || c.state(u) == 0)
						&& (!req.has("serverType") || c.serverType == req.intParam("serverType", -1))) {
					mine.add(c.toJson(u));
				}
			}
			return Reply.ok("data", Home.page(mine, req.intParam("pageNo", 1), req.intParam("pageSize", 1000)));
		});
		// Number cards; status "0" and serverType = those with uses left for that service.
		r.register("user/userNumberCard/getAllByUser", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (NumberCard c : s.wallet.numberCards) {
				if (c.userId == u.id && (!"0".equals(req.param("status")) || usable(c))
						&& (!req.has("serverType") || c.serverType == req.intParam("serverType", -1))) {
					mine.add(c.toJson());
				}
			}
			// The card packet (no filter) also lists each goods the user holds no card of, used up
			// (total 0): tapping a card there is the app's only way to buy one.
			for (Object[] g : req.has("status") || req.has("serverType") ? new Object[0][] : GOODS) {
				boolean held = false;
				for (NumberCard c : s.wallet.numberCards) {
					held |= c.userId == u.id && c.goodsId == (Integer) g[0];
				}
				if (!held) {
					mine.add(new NumberCard(0, u.id, g, 0, 0).toJson());
				}
			}
			return Reply.ok("data", mine);
		});
		// The four combos, in the app's order.
		r.register("user/goodsCombo/getAll", req -> {
			List<Object> combos = new ArrayList<Object>();
			for (Object[] c : COMBOS) {
				combos.add(comboJson(c));
			}
			return Reply.ok("data", combos);
		});
		// An unpaid goods order: 1 bad request, 2 the price differs from the server's.
		r.register("user/goodsOrder/add", req -> {
			User u = req.user();
			Object[] combo = null;
			for (Object[] c : COMBOS) {
				combo = c[0].equals(req.intParam("goodsComboId", -1)) ? c : combo;
			}
			if (u == null || combo == null) {
				return Reply.fail(1);
			}
			boolean free = combo[0].equals(FREE_COMBO);
			Map<Integer, Integer> counts = counts(free ? req.param("goodsDetail") : (String) combo[2]);
			if (counts == null) {
				return Reply.fail(1);
			}
			double pay = free ? freePrice(total(counts)) : (Double) combo[3];
			if (pay <= 0 || Math.abs(pay - req.doubleParam("finalPayPrice", -1)) > 0.01) {
				return Reply.fail(2);
			}
			GoodsOrder g = new GoodsOrder(s.nextId(), u.id, combo, counts, pay, req.param("comment"),
					req.intParam("deviceType", 1));
			s.wallet.goodsOrders.add(g);
			return Reply.ok("data", Seed.map("orderCode", g.code, "finalPayMoney", g.pay));
		});
		// The user's paid goods orders, newest first.
		r.register("user/goodsOrder/getAll", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			List<Object> mine = new ArrayList<Object>();
			for (GoodsOrder g : s.wallet.goodsOrders) {
				if (g.userId == u.id && g.status == 1) {
					mine.add(0, g.toJson());
				}
			}
			return Reply.ok("data", Home.page(mine, req.intParam("pageNo", 1), req.intParam("pageSize", 10)));
		});
		// One goods order's details.
		r.register("user/goodsOrder/findGoodsOrderDetail", req -> {
			GoodsOrder g = goodsOrder(s, req);
			return g == null ? Reply.fail(1) : Reply.ok("data", g.toJson());
		});
		// Pays from the balance at once, or opens the outside payment for otherPrice.
		// 1 unknown/paid order, 2 balance short, 3 balance + otherPrice differ from the price.
		r.register("user/goodsOrder/payGoodsOrder", req -> {
			final User u = req.user();
			final GoodsOrder g = goodsOrder(s, req);
			if (g == null || g.status != 0) {
				return Reply.fail(1);
			}
			final double balance = req.intParam("isUseBalance", 0) == 1 ? Math.min(u.umoney, g.pay) : 0;
			double other = req.doubleParam("otherPrice", -1);
			if (other <= 0.005 && balance < g.pay - 0.005) {
				return Reply.fail(2);
			}
			if (Math.abs(g.pay - balance - other) > 0.01) {
				return Reply.fail(3);
			}
			final int payType = req.intParam("payType", 0) == 1 ? 1 : 0;
			if (other <= 0.005) {
				paid(s, u, g, balance, payType);
				return Reply.ok("data", g.toJson());
			}
			Wallet.Trade t = Wallet.trade(s, other, "次数卡" + g.content, payType, () -> paid(s, u, g, balance, payType));
			return Reply.ok("data", Wallet.payment(t));
		});
	}

	/** Settles a goods order: takes the balance part and grants its number cards. */
	private static void paid(State s, User u, GoodsOrder g, double balance, int payType) {
		if (g.status != 0) {
			return;
		}
		double fromBalance = Math.min(balance, u.umoney);
		if (fromBalance > 0) {
			Wallet.change(s, u, -fromBalance, "购买次数卡");
		}
		g.status = 1;
		g.payDate = System.currentTimeMillis();
		g.payType = payType;
		g.price = fromBalance;
		g.other = Wallet.round(g.pay - fromBalance);
		for (Map.Entry<Integer, Integer> e : g.counts.entrySet()) {
			s.wallet.numberCards.add(new NumberCard(s.nextId(), u.id, goods(e.getKey()), e.getValue(),
					g.payDate + g.days * Wallet.DAY));
		}
	}

	/** u's discount cards; the first call gives the seed cards (first order 8 yuan, 5 and 20 off). */
	static List<DiscountCard> discountCards(State s, User u) {
		if (s.wallet.cardsGiven.add(u.id)) {
			s.wallet.discountCards.add(new DiscountCard(s.nextId(), u.id, "首次8元折扣卡", 0, 0, 1, 1));
			s.wallet.discountCards.add(new DiscountCard(s.nextId(), u.id, "洗车5元抵用券", 5, 20, 1, 0));
			s.wallet.discountCards.add(new DiscountCard(s.nextId(), u.id, "美容20元抵用券", 20, 80, 2, 0));
		}
		List<DiscountCard> mine = new ArrayList<DiscountCard>();
		for (DiscountCard c : s.wallet.discountCards) {
			if (c.userId == u.id) {
				mine.add(c);
			}
		}
		return mine;
	}

	/** u's discount card with that id if usable for the service type and price, else null. */
	static DiscountCard discountCard(State s, User u, int id, int serverType, double price) {
		for (DiscountCard c : discountCards(s, u)) {
			if (c.id == id && c.state(u) == 0 && c.serverType == serverType && c.condition <= price) {
				return c;
			}
		}
		return null;
	}

	/** u's number card with that id if it has uses left for the service type, else null. */
	static NumberCard numberCard(State s, User u, int id, int serverType) {
		for (NumberCard c : s.wallet.numberCards) {
			if (c.id == id && c.userId == u.id && usable(c) && c.serverType == serverType) {
				return c;
			}
		}
		return null;
	}

	private static boolean usable(NumberCard c) {
		return c.total > 0 && System.currentTimeMillis() <= c.end;
	}

	private static GoodsOrder goodsOrder(State s, Request req) {
		User u = req.user();
		for (GoodsOrder g : s.wallet.goodsOrders) {
			if (u != null && g.userId == u.id && g.code.equals(req.param("orderCode"))) {
				return g;
			}
		}
		return null;
	}

	private static Map<String, Object> comboJson(Object[] c) {
		boolean free = c[0].equals(FREE_COMBO);
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		if (free) {
			for (Object[] g : GOODS) {
				counts.put((Integer) g[0], 0);
			}
		} else {
			counts = counts((String) c[2]);
		}
		List<Object> dtos = new ArrayList<Object>();
		for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
			Object[] g = goods(e.getKey());
			dtos.add(Seed.map("goodsBean", Seed.map("id", g[0], "goodsName", g[1], "account", g[2], "serverType", g[3],
					"units", g[4], "comment", g[5]), "goodsCount", e.getValue(), "goodsMoney",
					(Double) g[2] * e.getValue()));
		}
		List<Object> tiers = new ArrayList<Object>();
		for (double[] t : free ? TIERS : new double[0][]) {
			tiers.add(Seed.map("startMoney", t[0], "endMoney", t[1], "discountOrMoney", t[2]));
		}
		double total = total(counts), pay = (Double) c[3];
		return Seed.map("goodsComboBean", Seed.map("id", c[0], "comboTitle", c[1], "comboType", free ? 2 : 1,
				"comment", c[6], "freeDetail", "", "goodsDetail", c[2], "recommendFlag", c[5]), "goodsDtoList", dtos,
				"freeList", tiers, "totalMoney", total, "payMoney", pay, "saveMoney", Wallet.round(total - pay),
				"discountOrMoney", total > 0 ? Wallet.round(pay / total * 10) : 0.0);
	}

	/** "1:4,2:2" as goodsId -> count; null when empty or malformed or naming unknown goods. */
	private static Map<Integer, Integer> counts(String detail) {
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		try {
			for (String part : detail.split(",")) {
				String[] kv = part.trim().split(":");
				int id = Integer.parseInt(kv[0].trim()), n = Integer.parseInt(kv[1].trim());
				if (goods(id) == null || n <= 0) {
					return null;
				}
				counts.put(id, n);
			}
		} catch (RuntimeException e) {
			return null;
		}
		return counts;
	}

	private static Object[] goods(int id) {
		for (Object[] g : GOODS) {
			if ((Integer) g[0] == id) {
				return g;
			}
		}
		return null;
	}

	private static double total(Map<Integer, Integer> counts) {
		double sum = 0;
		for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
			sum += (Double) goods(e.getKey())[2] * e.getValue();
		}
		return sum;
	}

	/** The free combo's price for a total, by its tier (0 when no tier holds the total). */
	private static double freePrice(double total) {
		for (double[] t : TIERS) {
			if (total > t[0] && total <= t[1]) {
				return Wallet.round(t[2] < 1 ? total * t[2] : total - t[2]);
			}
		}
		return 0;
	}
}
