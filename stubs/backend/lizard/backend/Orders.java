// Stand-in for the app's backend (the real one can't be had): booking, car-service orders, their messages, and the washer's moves.
package lizard.backend;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

/**
 * Orders and their messages. Order status numbers as OrderDetailActivity reads them: 0 unpaid, 1 paid,
 * 2 taken by the service point, 3 washer assigned, 4 service started, 5 finished, 6 evaluated,
 * 7 cancelled, 8 refund asked, 9 refunded, 10 the washer proposes a change, 11 the user agreed,
 * 12 the washer refused. The app moves 0->1 (paying), 0->7, 1/2/3/10/11/12->8, 10->11, 5->6; any
 * other move is refused with failure 1. The washer's side is another program: its moves are the
 * public static methods at the end, which a run or test calls in-process (they act on the running
 * {@link Backend}).
 */
public final class Orders {
	/** Orders one service point takes per time slot. */
	static final int SLOT_CAPACITY = 2;
	/** Slots run hourly from FIRST_HOUR to LAST_HOUR on each of the coming DAYS days, today first. */
	private static final int FIRST_HOUR = 9, LAST_HOUR = 18, DAYS = 3;
	/** The interior-cleaning surcharge the app adds for attachmentFlag 1. */
	private static final double INTERIOR = 10;
	/** What a user's first order (or first-order discount card) costs in place of its base price. */
	private static final double FIRST_ORDER_BASE = 8;
	private static final String[] IMAGE_NAMES = { "车头", "车侧", "轮胎", "车牌" };
	private static final String WEEK = "日一二三四五六";

	private Orders() {
	}

	/** Part 2's records (State.orders). */
	static final class Data {
		final List<Cars.Car> cars = new ArrayList<Cars.Car>();
		final List<Order> orders = new ArrayList<Order>();
		/** Washer names -> employeeId. */
		final Map<String, Integer> washers = new HashMap<String, Integer>();
	}

	/** One car-service order; the car and address are copied in when it is made. */
	static final class Order {
		final int id, userId;
		final String code;
		final long created = System.currentTimeMillis();
		int status;
		/** statusTime1..10 by status (12 sets statusTime8, 11 keeps statusTime10). */
		final long[] times = new long[11];
		long appointTime, accepted;
		int carId, netNodeId, userAddrId, orderType, attachmentFlag, firstOrderFlag;
		String seriesName, carLicense, carPicture, detailAddress, netNodeAddr, linkmanPhone, message;
		double price, base, tip;
		/** Set by checkPrice: the payment and its deductions. */
		int payType;
		Cards.NumberCard numberCard;
		Cards.DiscountCard discountCard;
		Wallet.Packet packet;
		double numberCardPrice, discountPrice, redPacketPrice, decreaseMoney, finalNeedToPay;
		String discount = "", trade;
		/** The service: -1 = not evaluated. */
		int assessLevel = -1, employeeId;
		String content = "", washerName = "", washerPhone = "", empMessage = "", endComment = "";
		final String[] before = { "", "", "", "" }, after = { "", "", "", "" };
		final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();

		Order(int id, int userId) {
			this.id = id;
			this.userId = userId;
			this.code = String.valueOf(20000000 + id);
		}

		/** Holds its time slot unless cancelled, refunded or refused. */
		boolean holdsSlot() {
			return status != 7 && status != 8 && status != 9 && status != 12;
		}

		/** The order object (every key the list, detail and home page read). */
		Map<String, Object> toJson() {
			String names = Home.serviceName(orderType) + (attachmentFlag == 1 ? "+内饰清洗" : "");
			Map<String, Object> m = Seed.map("orderId", id, "orderCode", code, "uid", userId, "orderType", orderType,
					"payType", payType, "userCarId", carId, "carId", carId, "netnodeId", netNodeId, "orderStatus", status,
					"deviceType", 1, "floatTimeFlag", 0, "firstOrderFlag", firstOrderFlag, "createDate", date(created),
					"appointTime", date(appointTime), "acceptOrderTime", date(accepted), "endOrderTime", date(times[5]),
					"hour", new SimpleDateFormat("HH:mm").format(appointTime), "price", price, "baseServiceMoney", base,
					"tipMoney", tip, "attachmentFlag", attachmentFlag, "numberCard", id(numberCard), "numberCardPrice",
					numberCardPrice, "discountCard", id(discountCard), "discountPrice", discountPrice, "redPacketId",
					id(packet), "redPacketPrice", redPacketPrice, "decreaseMoney", decreaseMoney, "finalNeedToPay",
					finalNeedToPay, "offPrice", Wallet.round(numberCardPrice + discountPrice + redPacketPrice), "discount",
					discount, "detailAddress", detailAddress, "netNodeAddr", netNodeAddr, "linkmanPhone", linkmanPhone,
					"message", message, "anonymous", "", "seriesName", seriesName, "carLicense", carLicense, "carPhone",
					carPicture, "serviceNames", names, "orderItem", names, "smallPic", "servertype/" + orderType + "s.png",
					"washPic", "icon/interior.png", "rewardPic", "icon/tip.png", "assessLevel", assessLevel, "content",
					content, "score", 0, "employeeId", employeeId, "employeeCode1", washerName, "employeeCode2",
					washerPhone, "employeeCode3", "", "empMessage", empMessage, "endPic", after[0], "endComment",
					endComment);
			for (int i = 1; i <= 10; i++) {
				m.put("statusTime" + i, date(times[i]));
			}
			String[] sides = { "Front", "Side", "Tyre", "License" };
			for (int i = 0; i < sides.length; i++) {
				m.put("startCar" + sides[i] + "Img", before[i]);
				m.put("endCar" + sides[i] + "Img", after[i]);
			}
			return m;
		}
	}

	static void register(Router r, final State s) {
		// 3.1 the slots of the coming days; "=false" when past or full.
		r.register("user/order/getAppointTime", req -> {
			int node = req.intParam("netNodeId", -1);
			if (!s.netNodes.containsKey(node) || Home.serviceName(req.intParam("orderType", -1)) == null) {
				return Reply.fail(1);
			}
			List<Object> days = new ArrayList<Object>();
			for (int d = 0; d < DAYS; d++) {
				List<Object> detail = new ArrayList<Object>();
				for (int h = FIRST_HOUR; h < LAST_HOUR; h++) {
					detail.add(String.format("%02d:00-%02d:00=%b", h, h + 1, free(s, node, slot(d, h))));
				}
				Calendar day = Calendar.getInstance();
				day.setTimeInMillis(slot(d, FIRST_HOUR));
				days.add(Seed.map("date", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), "week",
						"星期" + WEEK.charAt(day.get(Calendar.DAY_OF_WEEK) - 1), "detail", detail));
			}
			return Reply.ok("list", days);
		});
		// 3.3 an unpaid order for the user's car at a saved address (userAddrId) or a service
		// point (netnodeId + detailAddress). 1 bad request or price, 2 the slot is past or full.
		r.register("user/order/addOrder", req -> {
			User u = req.user();
			Cars.Car car = Cars.find(s, u, req);
			int type = req.intParam("orderType", -1);
			if (car == null || Home.serviceName(type) == null) {
				return Reply.fail(1);
			}
			Order o = new Order(s.nextId(), u.id);
			State.Address a = null;
			for (State.Address x : s.addresses) {
				a = x.userId == u.id && x.id == req.intParam("userAddrId", -1) ? x : a;
			}
			Map<String, Object> node = a != null ? s.netNodes.get(a.netNodeId)
					: req.has("userAddrId") ? null : s.netNodes.get(req.intParam("netnodeId", -1));
			if (node == null) {
				return Reply.fail(1);
			}
			o.netNodeId = (Integer) node.get("id");
			o.userAddrId = a == null ? 0 : a.id;
			o.detailAddress = a != null ? a.cellNameStr : node.get("cellName") + text(req.param("detailAddress"));
			o.netNodeAddr = a != null ? a.addr : "" + node.get("districtName") + node.get("address");
			o.orderType = type;
			o.base = Home.price(type, (Integer) s.series(car.seriesId).get("wheelBaseId"));
			o.tip = Math.max(0, req.doubleParam("tipMoney", 0));
			o.attachmentFlag = req.intParam("attachmentFlag", 0) == 1 ? 1 : 0;
			o.price = Wallet.round(o.base + o.tip + o.attachmentFlag * INTERIOR);
			o.appointTime = slot(req.param("appointTime"));
			if (Math.abs(o.price - req.doubleParam("price", -1)) > 0.01 || o.appointTime < 0) {
				return Reply.fail(1);
			}
			if (!free(s, o.netNodeId, o.appointTime)) {
				return Reply.fail(2);
			}
			// a first order while the user's first order is unused: the base is 8 (paying uses it up)
			if (req.intParam("firstOrderFlag", 0) == 1 && u.firstOrderFlag == 1) {
				o.price = Wallet.round(o.price - o.base + FIRST_ORDER_BASE);
			}
			o.carId = car.id;
			o.seriesName = car.seriesName(s);
			o.carLicense = car.license;
			o.carPicture = car.picturePath;
			o.linkmanPhone = req.has("linkmanPhone") ? req.param("linkmanPhone") : a != null ? a.linkPhone : u.uname;
			o.message = text(req.param("message"));
			o.firstOrderFlag = req.intParam("firstOrderFlag", u.firstOrderFlag);
			s.orders.orders.add(o);
			return Reply.ok("orderResult", Seed.map("orderId", o.id, "netnodeId", o.netNodeId, "price", o.price,
					"detailAddress", o.detailAddress, "linkmanPhone", o.linkmanPhone, "userAddrId", o.userAddrId));
		});
		// 3.4 applies number card (the base price), discount card, red packet and balance; pays at
		// once when nothing is left, else opens the outside payment. 1 no user, 5 no order, 2 not
		// unpaid, 4 the time has passed, 3 a deduction or needToPay does not check out.
		r.register("user/order/checkPrice", req -> {
			final User u = req.user();
			final Order o = u == null ? null : find(s, u, req.intParam("orderId", -1));
			if (u == null || o == null) {
				return Reply.fail(u == null ? 1 : 5);
			}
			if (o.status != 0) {
				return Reply.fail(2);
			}
			if (o.appointTime <= System.currentTimeMillis()) {
				return Reply.fail(4);
			}
			Cards.NumberCard nc = req.has("numberCard") ? Cards.numberCard(s, u, req.intParam("numberCard", -1), o.orderType)
					: null;
			Cards.DiscountCard dc = req.has("discountCard")
					? Cards.discountCard(s, u, req.intParam("discountCard", -1), o.orderType, o.price) : null;
			Wallet.Packet rp = req.has("redPacketId") ? Wallet.packet(s, u, req.intParam("redPacketId", -1)) : null;
			String promo = text(req.param("discount")).trim();
			if ((req.has("numberCard") && nc == null) || (req.has("discountCard") && dc == null)
					|| (req.has("redPacketId") && rp == null) || (nc != null && (dc != null || rp != null))
					|| (!promo.isEmpty() && (Wallet.inviter(s, u, promo) == null || !u.usedCouponCode.isEmpty()))) {
				return Reply.fail(3);
			}
			double ncPrice = nc == null ? 0 : o.base;
			double dcPrice = dc == null ? 0 : dc.firstGoodsOrder == 1 ? o.base - FIRST_ORDER_BASE : dc.account;
			double due = o.price - ncPrice - dcPrice;
			if (rp != null) {
				due = Math.max(0, due - rp.value());
			}
			double balance = req.intParam("isUseBalance", 0) == 1 ? Math.min(u.umoney, Math.max(0, due)) : 0;
			due = Wallet.round(Math.max(0, due - balance));
			if (Math.abs(due - req.doubleParam("needToPay", -1)) > 0.01) {
				return Reply.fail(3);
			}
			o.payType = req.intParam("payType", 0) == 1 ? 1 : 0;
			o.numberCard = nc;
			o.discountCard = dc;
			o.packet = rp;
			o.numberCardPrice = ncPrice;
			o.discountPrice = dcPrice;
			o.redPacketPrice = rp == null ? 0 : rp.value();
			o.decreaseMoney = Wallet.round(balance);
			o.finalNeedToPay = due;
			o.discount = promo;
			s.wallet.trades.remove(o.trade);
			o.trade = null;
			Map<String, Object> reply = Reply.ok("decrease", balance > 0 ? 1 : 0, "numberCardFlag", nc == null ? 0 : 1,
					"discountCardFlag", dc == null ? 0 : 1, "redPacketFlag", rp == null ? 0 : 1, "orderId", o.id,
					"payString", "");
			if (due <= 0) {
				paid(s, u, o);
			} else {
				Wallet.Trade t = Wallet.trade(s, due, Home.serviceName(o.orderType) + "订单" + o.code, o.payType, () -> {
					if (o.status == 0) {
						paid(s, u, o);
					}
				});
				o.trade = t.no;
				reply.putAll(Wallet.payment(t));
			}
			return reply;
		});
		// 4.5 the pending payment again: 1 no such order, 2 nothing to pay, 3 the time has passed.
		r.register("user/order/unpaidToPay", req -> {
			Order o = mine(s, req);
			if (o == null) {
				return Reply.fail(1);
			}
			Wallet.Trade t = o.trade == null ? null : s.wallet.trades.get(o.trade);
			if (o.status != 0 || t == null) {
				return Reply.fail(2);
			}
			if (o.appointTime <= System.currentTimeMillis()) {
				return Reply.fail(3);
			}
			Map<String, Object> reply = Reply.ok();
			reply.putAll(Wallet.payment(t));
			return reply;
		});
		// 4.1 the user's orders, newest first, orderStatus -1 = all.
		r.register("user/order/getAllOrder", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			int status = req.intParam("orderStatus", -1);
			List<Object> mine = new ArrayList<Object>();
			for (int i = s.orders.orders.size() - 1; i >= 0; i--) {
				Order o = s.orders.orders.get(i);
				if (o.userId == u.id && (status == -1 || o.status == status)) {
					mine.add(o.toJson());
				}
			}
			return Reply.ok("count", mine.size(), "list",
					Home.page(mine, req.intParam("pageNumber", 1), req.intParam("pageSize", 10)));
		});
		// 4.2 by orderCode alone (the app sends no token here).
		r.register("user/order/getOrderDetail", req -> {
			for (Order o : s.orders.orders) {
				if (o.code.equals(req.param("orderCode"))) {
					return Reply.ok("data", o.toJson());
				}
			}
			return Reply.fail(1);
		});
		// 5.1 the home page's order: the user's open order whose appointment is nearest to now.
		r.register("user/order/select", req -> {
			User u = req.user();
			if (u == null) {
				return Reply.fail(1);
			}
			long now = System.currentTimeMillis();
			Order best = null;
			for (Order o : s.orders.orders) {
				if (o.userId == u.id && o.status != 6 && o.status != 7 && o.status != 8 && o.status != 9
						&& (best == null || Math.abs(o.appointTime - now) < Math.abs(best.appointTime - now))) {
					best = o;
				}
			}
			return Reply.ok("order", best == null ? null : best.toJson());
		});
		// 4.3-4.7 the user's moves.
		r.register("user/order/cancel", req -> {
			Order o = mine(s, req);
			if (o == null || !move(o, 7, 0)) {
				return Reply.fail(1);
			}
			s.wallet.trades.remove(o.trade);
			return Reply.ok("data", o.toJson());
		});
		r.register("user/refund/add", req -> {
			Order o = mine(s, req);
			return o == null || !move(o, 8, 1, 2, 3, 10, 11, 12) ? Reply.fail(1) : Reply.ok("refundDate", date(o.times[8]));
		});
		r.register("user/order/userAgreeOrder", req -> {
			Order o = mine(s, req);
			return o == null || !move(o, 11, 10) ? Reply.fail(1) : Reply.ok();
		});
		r.register("user/order/assess", req -> {
			Order o = mine(s, req);
			int level = req.intParam("assessLevel", -1);
			if (o == null || level < 0 || level > 2 || !move(o, 6, 5)) {
				return Reply.fail(1);
			}
			o.assessLevel = level;
			o.content = text(req.param("content")).trim();
			return Reply.ok();
		});
		// 4.8 a user message: 1 emoji (characters outside the BMP), 2 empty or not while open.
		r.register("user/orderMessage/addMsg", req -> {
			Order o = mine(s, req);
			String content = text(req.param("content")).trim();
			if (content.codePoints().anyMatch(c -> c > 0xFFFF)) {
				return Reply.fail(1);
			}
			int st = o == null ? -1 : o.status;
			if (content.isEmpty() || !(st >= 1 && st <= 4 || st == 10 || st == 11)) {
				return Reply.fail(2);
			}
			addMessage(s, o, content, "1");
			return Reply.ok();
		});
		// 4.9 the order's messages, oldest first.
		r.register("user/orderMessage/query", req -> {
			Order o = mine(s, req);
			return o == null ? Reply.fail(1) : Reply.ok("orderMessageList", o.messages);
		});
		// 4.10 the washer's photos, before and after, and the advice.
		r.register("user/order/getServiceCarImg", req -> {
			Order o = mine(s, req);
			if (o == null) {
				return Reply.fail(1);
			}
			List<Object> before = new ArrayList<Object>(), after = new ArrayList<Object>();
			for (int i = 0; i < IMAGE_NAMES.length; i++) {
				if (!o.before[i].isEmpty()) {
					before.add(Seed.map("imgPath", o.before[i], "name", IMAGE_NAMES[i]));
				}
				if (!o.after[i].isEmpty()) {
					after.add(Seed.map("imgPath", o.after[i], "name", IMAGE_NAMES[i]));
				}
			}
			List<Object> data = new ArrayList<Object>();
			data.add(before);
			data.add(after);
			return Reply.ok("data", data, "message", o.endComment);
		});
	}

	/** Settles a paid order: takes the balance part, uses up the card, packet and promo code. */
	private static void paid(State s, User u, Order o) {
		double balance = Math.min(o.decreaseMoney, u.umoney);
		if (balance > 0) {
			Wallet.change(s, u, -balance, Home.serviceName(o.orderType) + "订单支付");
		}
		o.decreaseMoney = balance;
		if (o.numberCard != null) {
			o.numberCard.total = Math.max(0, o.numberCard.total - 1);
		}
		if (o.discountCard != null) {
			o.discountCard.status = 1;
		}
		if (o.packet != null) {
			o.packet.status = 1;
		}
		User inviter = o.discount.isEmpty() ? null : Wallet.inviter(s, u, o.discount);
		if (inviter != null && u.usedCouponCode.isEmpty()) {
			u.usedCouponCode = inviter.couponCode;
		}
		u.firstOrderFlag = 0;
		move(o, 1, 0);
	}

	/** Moves o to status to if it is in one of the from statuses, stamping the status time. */
	private static boolean move(Order o, int to, int... from) {
		for (int f : from) {
			if (o.status == f) {
				o.status = to;
				if (to != 11) {
					o.times[to == 12 ? 8 : to] = System.currentTimeMillis();
				}
				return true;
			}
		}
		return false;
	}

	private static void addMessage(State s, Order o, String content, String messageType) {
		o.messages.add(Seed.map("id", s.nextId(), "orderCode", o.id + 20000000, "content", content, "messageType",
				messageType, "createTime", date(System.currentTimeMillis())));
	}

	/** The order with that id, of u when u is not null. */
	private static Order find(State s, User u, int id) {
		for (Order o : s.orders.orders) {
			if (o.id == id && (u == null || o.userId == u.id)) {
				return o;
			}
		}
		return null;
	}

	/** The token user's order named by "orderCode", or null. */
	private static Order mine(State s, Request req) {
		User u = req.user();
		for (Order o : s.orders.orders) {
			if (u != null && o.userId == u.id && o.code.equals(req.param("orderCode"))) {
				return o;
			}
		}
		return null;
	}

	/** Whether the slot starting at start (ms) is still ahead and not full at the node. */
	private static boolean free(State s, int node, long start) {
		int taken = 0;
		for (Order o : s.orders.orders) {
			taken += o.netNodeId == node && o.appointTime == start && o.holdsSlot() ? 1 : 0;
		}
		return start > System.currentTimeMillis() && taken < SLOT_CAPACITY;
	}

	/** The start (ms) of the slot at hour on the day d days from today. */
	private static long slot(int d, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, d);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** "yyyy-MM-dd HH:mm" as the start of one of the coming days' slots, or -1. */
	private static long slot(String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			f.setLenient(false);
			long t = f.parse(text.trim()).getTime();
			for (int d = 0; d < DAYS; d++) {
				for (int h = FIRST_HOUR; h < LAST_HOUR; h++) {
					if (slot(d, h) == t) {
						return t;
					}
				}
			}
		} catch (ParseException | RuntimeException e) {
			// not a slot
		}
		return -1;
	}

	/** A date as the app reads it: {"time": ms}, or null for 0. */
	static Map<String, Object> date(long ms) {
		return ms == 0 ? null : Seed.map("time", ms);
	}

	private static int id(Object card) {
		return card instanceof Cards.NumberCard ? ((Cards.NumberCard) card).id
				: card instanceof Cards.DiscountCard ? ((Cards.DiscountCard) card).id
						: card instanceof Wallet.Packet ? ((Wallet.Packet) card).id : 0;
	}

	private static String text(String v) {
		return v == null ? "" : v;
	}

	// ---- The washer's side (another program): moves a run or test makes in-process. ----

	/** The service point takes the paid order: 1 -> 2. */
	public static boolean nodeAccept(int orderId) {
		return act(orderId, (s, o) -> move(o, 2, 1));
	}

	/** A washer takes the order: 1/2 -> 3; the name and phone show as employeeCode1/2. */
	public static boolean washerAssign(int orderId, final String washerName, final String washerPhone) {
		return act(orderId, (s, o) -> {
			if (!move(o, 3, 1, 2)) {
				return false;
			}
			if (!s.orders.washers.containsKey(washerName)) {
				s.orders.washers.put(washerName, s.nextId());
			}
			o.employeeId = s.orders.washers.get(washerName);
			o.washerName = washerName;
			o.washerPhone = washerPhone;
			o.accepted = o.times[3];
			return true;
		});
	}

	/** The washer proposes a change the user must agree to (empMessage): 1/2/3 -> 10. */
	public static boolean washerPropose(int orderId, final String message) {
		return act(orderId, (s, o) -> {
			o.empMessage = move(o, 10, 1, 2, 3) ? message : o.empMessage;
			return o.status == 10;
		});
	}

	/** The service starts, with up to 4 photos (front, side, tyre, plate): 3/11 -> 4. */
	public static boolean washerStart(int orderId, final String... beforeImages) {
		return act(orderId, (s, o) -> {
			boolean moved = move(o, 4, 3, 11);
			for (int i = 0; moved && i < beforeImages.length && i < o.before.length; i++) {
				o.before[i] = beforeImages[i];
			}
			return moved;
		});
	}

	/** The service ends with advice text and up to 4 photos (front, side, tyre, plate): 4 -> 5. */
	public static boolean washerFinish(int orderId, final String advice, final String... afterImages) {
		return act(orderId, (s, o) -> {
			boolean moved = move(o, 5, 4);
			for (int i = 0; moved && i < afterImages.length && i < o.after.length; i++) {
				o.after[i] = afterImages[i];
			}
			o.endComment = moved && advice != null ? advice : o.endComment;
			return moved;
		});
	}

	/** The washer refuses the order or the refund: 1/2/3/8/10/11 -> 12 (stamps statusTime8). */
	public static boolean washerRefuse(int orderId) {
		return act(orderId, (s, o) -> move(o, 12, 1, 2, 3, 8, 10, 11));
	}

	/** The back office completes a refund: 8 -> 9; the balance part, card and red packet return. */
	public static boolean refundDone(int orderId) {
		return act(orderId, (s, o) -> {
			if (!move(o, 9, 8)) {
				return false;
			}
			for (User u : s.users.values()) {
				if (u.id == o.userId && o.decreaseMoney > 0) {
					Wallet.change(s, u, o.decreaseMoney, Home.serviceName(o.orderType) + "订单退款");
				}
			}
			if (o.numberCard != null) {
				o.numberCard.total++;
			}
			if (o.discountCard != null) {
				o.discountCard.status = 0;
			}
			if (o.packet != null) {
				o.packet.status = 0;
			}
			return true;
		});
	}

	/** A message from the washer (messageType "0") on the order. */
	public static boolean washerMessage(int orderId, final String content) {
		return act(orderId, (s, o) -> {
			addMessage(s, o, content, "0");
			return true;
		});
	}

	/** The ids of the orders of the account with that phone, newest first. */
	public static List<Integer> orderIds(String phone) {
		State s = Backend.start().state;
		synchronized (s) {
			List<Integer> ids = new ArrayList<Integer>();
			User u = s.user(phone);
			for (Order o : s.orders.orders) {
				if (u != null && o.userId == u.id) {
					ids.add(0, o.id);
				}
			}
			return ids;
		}
	}

	/** The order's status, or -1 when there is no such order. */
	public static int status(int orderId) {
		State s = Backend.start().state;
		synchronized (s) {
			Order o = find(s, null, orderId);
			return o == null ? -1 : o.status;
		}
	}

	private static boolean act(int orderId, BiPredicate<State, Order> step) {
		State s = Backend.start().state;
		synchronized (s) {
			Order o = find(s, null, orderId);
			return o != null && step.test(s, o);
		}
	}
}
