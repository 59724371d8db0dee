// Stands in for the hospital backend's wallet paths and the billing service's quickpay page (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallet and payment: balance with calling packs, virtual orders for a pack or an amount, promo
 * codes, and the billing service's quickpay page. The page answers unpaid for every order (its script
 * calls JSInterface.processPaymentResponse(false, ...)).
 */
class Wallet implements StubBackend.Area {

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("GET", "UserBillingV2/GetMyWallet") || c.is("GET", "UserTransaction/GetMyWallet")) {
            JSONObject u = c.user();
            JSONObject o = Call.obj("Balance", Call.money(u.optDouble("Balance")));
            if (c.q("includeCallingPacks").equalsIgnoreCase("true")) {
                JSONArray packs = new JSONArray();
                JSONArray all = wallet(s).optJSONArray("CallingPacks");
                for (int i = 0; i < all.length(); i++) {
                    JSONObject p = all.optJSONObject(i);
                    packs.put(Call.obj("Id", p.optInt("Id"), "PackName", p.optString("PackName"), "PackValue", Call.money(p.optDouble("PackValue"))));
                }
                State.put(o, "UserCallingPacks", packs);
            }
            return c.top(o);
        }
        if (c.is("GET", "UserBilling/GenerateVirtualOrder")) {
            JSONObject u = c.user();
            int planId = Integer.parseInt(("0" + c.q("PlanId")).replaceAll("\\D.*", ""));
            int quantity = c.qInt("Quantity", 1);
            if (quantity <= 0) throw new Call.Refused(400, "The amount must be more than zero.");
            double credit;
            if (planId == wallet(s).optInt("CustomAmountPlanId")) {
                credit = quantity;
            } else {
                JSONObject pack = find(wallet(s).optJSONArray("CallingPacks"), planId);
                if (pack == null) throw new Call.Refused(404, "No such plan: " + c.q("PlanId") + ".");
                credit = pack.optDouble("PackValue") * quantity;
            }
            double tax = Math.round(credit * s.root().optJSONObject("Billing").optDouble("ServiceTaxPercent")) / 100.0;
            int id = s.nextId("Orders");
            JSONObject order = Call.obj("Id", id, "OrderId", "CC" + (100000 + id), "UserId", u.optInt("Id"), "PlanId", planId,
                    "Quantity", quantity, "Credit", credit, "ServiceTax", tax, "TotalAmount", credit + tax, "Paid", false, "CreatedOn", State.now());
            s.list("Orders").put(order);
            JSONArray states = new JSONArray();
            JSONArray all = s.list("States");
            for (int i = 0; i < all.length(); i++)
                if (all.optJSONObject(i).optInt("CountryId") == u.optInt("CountryId", 1))
                    states.put(Call.obj("Id", all.optJSONObject(i).optInt("Id"), "Name", all.optJSONObject(i).optString("Name")));
            return c.top(Call.obj("OrderId", order.optString("OrderId"), "Amount", Call.money(credit), "ServiceTax", Call.money(tax),
                    "TotalAmount", Call.money(credit + tax), "CallingPack", Call.obj("PackValue", Call.money(credit)),
                    "BillingAddress", Call.obj("Name", u.optString("FirstName") + " " + u.optString("LastName"),
                            "AddressLine1", u.opt("AddressLine1"), "StateId", u.opt("StateId"), "StateList", states)));
        }
        if (c.is("POST", "UserTransaction/ApplyPromoCodeToWallet")) {
            JSONObject u = c.user();
            String code = c.json().optString("PromoCode").trim();
            JSONObject promo = find(wallet(s).optJSONArray("PromoCodes"), code);
            if (promo == null) throw new Call.Refused(400, "This promo code is not valid.");
            JSONArray used = wallet(s).optJSONArray("Redemptions");
            for (int i = 0; i < used.length(); i++)
                if (promo.optBoolean("OncePerUser") && used.optJSONObject(i).optInt("UserId") == u.optInt("Id")
                        && used.optJSONObject(i).optString("Code").equals(promo.optString("Code")))
                    throw new Call.Refused(400, "You have already used this promo code.");
            used.put(Call.obj("UserId", u.optInt("Id"), "Code", promo.optString("Code"), "CreatedOn", State.now()));
            State.put(u, "Balance", u.optDouble("Balance") + promo.optDouble("Value"));
            return c.message("\u20b9" + (int) promo.optDouble("Value") + " added to your wallet.");
        }
        if (c.is("GET", "UserTransaction/GetMyTransactions")) {
            int userId = c.userId();
            JSONArray rows = new JSONArray();
            JSONArray orders = s.list("Orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.optJSONObject(i);
                if (o.optInt("UserId") != userId || !o.optBoolean("Paid")) continue;
                rows.put(recharge(o.optString("CreatedOn"), o.optString("OrderId"), o.optDouble("Credit")));
            }
            JSONArray used = wallet(s).optJSONArray("Redemptions");
            for (int i = 0; i < used.length(); i++) {
                JSONObject r = used.optJSONObject(i);
                if (r.optInt("UserId") == userId) rows.put(recharge(r.optString("CreatedOn"), r.optString("Code"),
                        find(wallet(s).optJSONArray("PromoCodes"), r.optString("Code")).optDouble("Value")));
            }
            JSONArray calls = s.list("Calls");
            for (int i = 0; i < calls.length(); i++) {
                JSONObject call = calls.optJSONObject(i);
                if (call.optInt("UserId") != userId) continue;
                JSONObject d = s.doctor(call.optInt("ExpertId"));
                String type = Doctors.pack(d, call.optInt("SessionMetricsId")).optString("SessionType");
                JSONObject row = Call.obj("Type", "Usage", "CreatedOn", call.optString("CreatedOn"),
                        "Expert", "Dr. " + d.optString("FirstName") + " " + d.optString("LastName"), "Tool", call.optString("Tool"),
                        "TotalMinutes", type.replaceAll("\\D", ""), "Userdetail", Call.money(call.optDouble("Charge")));
                when(row, call.optString("CreatedOn"));
                rows.put(row);
            }
            // Newest first: the dates sort as text.
            java.util.List<JSONObject> sorted = new java.util.ArrayList<JSONObject>();
            for (int i = 0; i < rows.length(); i++) sorted.add(rows.optJSONObject(i));
            java.util.Collections.sort(sorted, new java.util.Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    return b.optString("CreatedOn").compareTo(a.optString("CreatedOn"));
                }
            });
            return c.data(c.page(new JSONArray(sorted)));
        }
        if (c.is("GET", "/user/billing/quickpay")) {
            JSONObject t = s.tokens().optJSONObject(c.q("token"));
            if (t == null || !t.has("UserId")) return page(c, "Please sign in again to pay.");
            JSONObject u = s.byId("Users", t.optInt("UserId"));
            JSONObject order = null;
            JSONArray orders = s.list("Orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject o = orders.optJSONObject(i);
                if (o.optInt("UserId") == u.optInt("Id") && o.optInt("PlanId") == c.qInt("planid", -1) && !o.optBoolean("Paid")) order = o;
            }
            if (order == null) return page(c, "There is no order to pay.");
            // A matching unpaid order is found here but never charged: its Paid flag stays false,
            // so GetMyTransactions, which lists only paid orders, will not show it as a recharge.
            return page(c, "The payment was not completed.");
        }
        return null;
    }

    private static Call.Reply page(Call c, String message) {
        return c.html("<html><head><title>Payment</title></head><body><p>" + message + "</p><script>"
                + "if (window.JSInterface) JSInterface.processPaymentResponse(false, " + JSONObject.quote(message) + ");"
                + "</script></body></html>");
    }

    private static JSONObject recharge(String createdOn, String orderId, double value) {
        JSONObject row = Call.obj("Type", "Transaction", "CreatedOn", createdOn, "OrderId", orderId, "Amount", Call.money(value));
        when(row, createdOn);
        return row;
    }

    /** The date and time texts the transactions list shows. */
    private static void when(JSONObject row, String createdOn) {
        java.util.Date d = State.parse(createdOn);
        String date = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US).format(d);
        State.put(row, "TransactionTimeStr", date);
        State.put(row, "DateStr", date);
        State.put(row, "TransactionOrUsageTimeStr", new java.text.SimpleDateFormat("hh:mm a", java.util.Locale.US).format(d));
    }

    private static JSONObject wallet(State s) {
        return s.root().optJSONObject("Wallet");
    }

    private static JSONObject find(JSONArray list, int id) {
        for (int i = 0; i < list.length(); i++) if (list.optJSONObject(i).optInt("Id") == id) return list.optJSONObject(i);
        return null;
    }

    private static JSONObject find(JSONArray codes, String code) {
        for (int i = 0; i < codes.length(); i++) if (codes.optJSONObject(i).optString("Code").equalsIgnoreCase(code)) return codes.optJSONObject(i);
        return null;
    }
}
