// Part of the shop server stand-in: the small catalogue that it is seeded with at start.
package shopserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class Catalogue {

    private Catalogue() {
    }

    static void seed(ShopServer s) {
        List<JSONObject> cities = s.table("city");
        String[] cityNames = {"成都市", "重庆市", "西安市"};
        for (int i = 0; i < cityNames.length; i++)
            cities.add(row("id", i + 1, "cityName", cityNames[i]));

        // type 0: goods categories, type 2: custom request tags
        List<JSONObject> categories = s.table("category");
        categories.add(row("id", 1, "catName", "礼服", "imagesUrl", "/Uploads/cat/1.jpg", "type", 0));
        categories.add(row("id", 2, "catName", "童装", "imagesUrl", "/Uploads/cat/2.jpg", "type", 0));
        categories.add(row("id", 3, "catName", "摄影", "imagesUrl", "/Uploads/cat/3.jpg", "type", 2));
        categories.add(row("id", 4, "catName", "婚庆", "imagesUrl", "/Uploads/cat/4.jpg", "type", 2));

        List<JSONObject> brands = s.table("brand");
        brands.add(row("id", 1, "brandName", "云裳", "brandLogo", "/Uploads/brand/1.jpg"));
        brands.add(row("id", 2, "brandName", "小熊", "brandLogo", "/Uploads/brand/2.jpg"));

        List<JSONObject> banners = s.table("banner");
        banners.add(row("id", "1", "title", "春季礼服节", "images", "/Uploads/banner/1.jpg"));
        banners.add(row("id", "2", "title", "儿童摄影周", "images", "/Uploads/banner/2.jpg"));

        // goods: name, category, brand, sex (1 boy / 2 girl), rent price, deposit, new, activity (banner id or "")
        Object[][] goods = {
                {"白色长款礼服", 1, 1, 2, "120", "500", 1, "1"},
                {"红色短款礼服", 1, 1, 2, "80", "300", 0, "1"},
                {"黑色西装礼服", 1, 2, 1, "150", "600", 1, ""},
                {"蓝色童装套装", 2, 2, 1, "30", "100", 0, "2"},
                {"粉色公主裙", 2, 1, 2, "45", "150", 1, "2"},
                {"格子童装衬衫", 2, 2, 1, "20", "80", 0, ""},
        };
        List<JSONObject> products = s.table("product");
        for (int i = 0; i < goods.length; i++) {
            Object[] g = goods[i];
            int brand = (Integer) g[2];
            products.add(row("id", String.valueOf(i + 1), "type", 1, "goodsName", g[0],
                    "goodsCover", "/Uploads/goods/" + (i + 1) + ".jpg",
                    "goodsImages", "/Uploads/goods/" + (i + 1) + ".jpg,/Uploads/goods/" + (i + 1) + "b.jpg",
                    "catID", String.valueOf(g[1]), "brandID", String.valueOf(brand),
                    "brandName", brands.get(brand - 1).getString("brandName"), "goodsSex", String.valueOf(g[3]),
                    "rentPrice", g[4], "goodsDeposit", g[5], "goodsMarket", String.valueOf(Integer.parseInt((String) g[5]) * 2),
                    "isNew", g[6], "isAct", "".equals(g[7]) ? 0 : 1, "actID", g[7], "isSale", 1,
                    "goodsMaterial", "棉", "goodsSeason", "四季", "goodsThickness", "适中", "style", "简约",
                    "goodsSize", "M", "color", "白色", "unit", "天", "goodsDesc", g[0] + "，可租可试穿", "goodsItems", "YF" + (1001 + i),
                    "goodsMoods", String.valueOf(10 * (i + 1)), "goodsAddtime", String.valueOf(1450000000 + i * 86400)));
        }
        products.add(row("id", "7", "type", 2, "goodsName", "婚纱摄影服务", "goodsCover", "/Uploads/goods/7.jpg",
                "goodsImages", "/Uploads/goods/7.jpg", "catID", "1", "brandID", "1", "brandName", "云裳", "goodsSex", "0",
                "rentPrice", "999", "goodsDeposit", "0", "isNew", 1, "isAct", 1, "actID", "1", "isSale", 1, "unit", "次",
                "serviceTime", "3小时", "serviceSay", "含化妆与拍摄", "serviceArea", "成都市区", "goodsDesc", "婚纱摄影服务"));
        products.add(row("id", "8", "type", 2, "goodsName", "儿童写真服务", "goodsCover", "/Uploads/goods/8.jpg",
                "goodsImages", "/Uploads/goods/8.jpg", "catID", "2", "brandID", "2", "brandName", "小熊", "goodsSex", "0",
                "rentPrice", "299", "goodsDeposit", "0", "isNew", 0, "isAct", 1, "actID", "2", "isSale", 1, "unit", "次",
                "serviceTime", "2小时", "serviceSay", "含服装", "serviceArea", "成都市区", "goodsDesc", "儿童写真服务"));

        List<JSONObject> hotKeys = s.table("hotKey");
        for (String key : new String[]{"礼服", "童装", "摄影"})
            hotKeys.add(row("keys", key));

        s.table("video").add(row("id", 1, "videoUrl", "/Uploads/video/1.mp4"));

        List<JSONObject> shows = s.table("show");
        String[] texts = {"礼服很合身，拍照效果很好", "孩子很喜欢这套衣服", "服务很周到"};
        for (int i = 0; i < texts.length; i++)
            shows.add(row("id", String.valueOf(i + 1), "videoId", 1, "userId", "0", "nickName", "用户" + (i + 1),
                    "avatar", "/Uploads/avatar/" + (i + 1) + ".jpg", "speechContents", texts[i],
                    "speechImages", "/Uploads/speech/" + (i + 1) + ".jpg,/Uploads/speech/" + (i + 1) + "b.jpg",
                    "tsanNum", "0", "msgNum", "0", "speechAddtime", 1450000000L + i * 3600));
    }

    /** A row from alternating keys and values. */
    public static JSONObject row(Object... keysAndValues) {
        JSONObject row = new JSONObject(true);
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return row;
    }
}
