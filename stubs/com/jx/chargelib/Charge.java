package com.jx.chargelib;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the watch wallet's purchase check, written from BaseFragment.checkBuy2. checkBuy
 * answers JSON {"result":1,"activate":0|1}: result 1 means the check ran, activate 1 means the item
 * is paid. Every item is unpaid until a test marks it with setPaid; reset clears the marks.
 */
public class Charge {

    private static final Charge INSTANCE = new Charge();

    private final Set<String> paidItems = new HashSet<>();

    public static Charge getInstance() {
        return INSTANCE;
    }

    public synchronized String checkBuy(int userId, String item, String packageName) {
        try {
            JSONObject json = new JSONObject();
            json.put("result", 1);
            json.put("activate", paidItems.contains(item) ? 1 : 0);
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** For tests: marks an item paid. */
    public synchronized void setPaid(String item) {
        paidItems.add(item);
    }

    /** For tests: every item unpaid again. */
    public synchronized void reset() {
        paidItems.clear();
    }
}
