package shopstub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The records of the shop stand-in (see ShopServer): the starting catalogue as read by Gson from
 * shopstub/catalogue.json, and the records that requests create while it runs. Images are kept as
 * names; ShopServer turns a name into a URL on itself.
 */
final class ShopData {
    private ShopData() {
    }

    // ---- the starting catalogue (field names as in catalogue.json) ----

    static final class Seed {
        Shop shop;
        Map<String, String> service;
        Map<String, String> release;
        List<String> about = new ArrayList<>();
        List<Map<String, String>> adverts = new ArrayList<>();
        List<Map<String, String>> messages = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Goods> goods = new ArrayList<>();
        List<Event> events = new ArrayList<>();
    }

    static final class Shop {
        String app_name, brand, pic, indexpic, aid, paytype;
        boolean vip;
        int reg_points;
        double freight;
        String warranty_record; // text of a card's first record; {months} is replaced
    }

    static final class Category {
        String id, name;
        List<Category> children = new ArrayList<>();
    }

    static final class Spec {
        String id, value, img;
        double price, dprice;
        int inventory;
    }

    static final class Goods {
        String id, name, cid, description = "", detail = "";
        List<String> pictures = new ArrayList<>();
        List<String> attrs = new ArrayList<>();
        List<Spec> specs = new ArrayList<>();
        double price, dprice, balance;
        int jifen, samount, amount, warrant;
        boolean on_sale = true;

        /** The spec pid, the default (first) spec for "", or null (no specs, or unknown pid). */
        Spec spec(String pid) {
            if (specs.isEmpty()) return null;
            if (pid.isEmpty()) return specs.get(0);
            for (Spec s : specs) if (s.id.equals(pid)) return s;
            return null;
        }

        int stock(Spec s) {
            return s != null ? s.inventory : amount;
        }

        void take(Spec s, int n) {
            if (s != null) s.inventory -= n; else amount -= n;
            samount += n;
        }
    }

    static final class Event {
        String id, title, picture, addtime, info;
        List<String> goods = new ArrayList<>();
    }

    // ---- records created by requests ----

    static final class User {
        String id, phone, pwd, phoneInfo = "", addtime;
        boolean regCredited;
        final List<Points> ledger = new ArrayList<>(); // oldest first

        int balance() {
            return ledger.isEmpty() ? 0 : ledger.get(ledger.size() - 1).balance;
        }
    }

    static final class Points {
        String addtime, type; // "1" income, "2" spending
        int num, balance;     // balance after this entry
    }

    /** A cart row (with count) or a favourite. */
    static final class Row {
        String id, gid, pid;
        int count = 1;
        User user;
    }

    static final class Address {
        String id, receiver, phone, address;
        boolean def;
        User user;
    }

    static final class Line {
        String id, gid, pid, name, value, picture;
        double price, dprice, balance;
        int jifen, count, warrant;
        final List<String[]> records = new ArrayList<>(); // warranty records {addtime, info}

        double unit() {
            return dprice != 0 ? dprice : price;
        }
    }

    static final class Order {
        String id, ocode, paytype, type = "0", mstatus = "1", addtime, description = "";
        String payData = "", comname = "", typenu = "";
        double kd, price, sum;
        int use, get;
        User user;
        String receiver, phone, address; // snapshot of the address
        List<Line> lines = new ArrayList<>();
        final List<String[]> logistics = new ArrayList<>(); // {context, time}, oldest first
    }

    static final class Message {
        String id, ask, reply = "", addtime;
        User user; // null = shown to everyone
    }

    static final class Notice {
        String id, title, message;
        long time; // Unix seconds
    }
}
