// Stand-in for the SDK core's FeeInfo (the host, not to be had here): the fee items of a fee file,
// <feedata><item id="1" code="..." price="600" desc="..."/></feedata>, prices in fen.
package com.brilavan.pay.manager;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class FeeInfo {
    private final List<FeeItem> items = new ArrayList<>();

    public static class FeeItem {
        private final int id;
        private final String code;
        private final int price;
        private final String desc;

        FeeItem(int id, String code, int price, String desc) {
            this.id = id;
            this.code = code;
            this.price = price;
            this.desc = desc;
        }

        public int getID() { return id; }
        public String getCode() { return code; }
        public int getPrice() { return price; }
        public String getDesc() { return desc; }
    }

    public static FeeInfo parse(InputStream in) throws Exception {
        FeeInfo info = new FeeInfo();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element item = (Element) nodes.item(i);
            info.items.add(new FeeItem(Integer.parseInt(item.getAttribute("id")), item.getAttribute("code"),
                    Integer.parseInt(item.getAttribute("price")), item.getAttribute("desc")));
        }
        return info;
    }

    /** The item with this id and price, or null. */
    public FeeItem getFeeItem(int id, int price) {
        for (FeeItem item : items) {
            if (item.id == id && item.price == price) {
                return item;
            }
        }
        return null;
    }

    public List<FeeItem> getFeeItemList() {
        return items;
    }
}
