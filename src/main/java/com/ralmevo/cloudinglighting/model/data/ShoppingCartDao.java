/*
 * Reads and writes the local shopping cart table and search record table through the shared
 * DBHelper database. Cart lookups filter by the user id from Account, while the search methods
 * take the user id as an argument. Each method stores its database and cursor in the two instance
 * fields, and most release both through close() before returning, so calls on the one shared
 * instance must not overlap. Adding to the cart merges with an existing row of the same goods and
 * sku. Search history is trimmed to the ten newest words when it is read.
 */
package com.ralmevo.cloudinglighting.model.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralmevo.cloudinglighting.bean.mall.OrderBuildInfo;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartBean;
import com.ralmevo.cloudinglighting.bean.mall.ShoppingCartGoodsInfo;
import com.ralmevo.cloudinglighting.constans.Account;
import com.ralmevo.cloudinglighting.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:(购物车及搜索记录数据库操作)
 */
public class ShoppingCartDao {


    /**
     * Built lazily; volatile so that the double-checked locking in getInstance publishes a fully
     * constructed object.
     */
    private static volatile ShoppingCartDao instance = null;

    /**
     * Set by each method before use and shared across all methods; close() releases whatever was
     * assigned last, together with the cursor field below.
     */
    private SQLiteDatabase db;
    private Cursor cursor;

    public static ShoppingCartDao getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ShoppingCartDao.class) {
                if (instance == null) {

                    instance = new ShoppingCartDao();
                }
            }
        }
        return instance;
    }

    /**
     * Either field may still be null if no query has run yet. Closing the shared database means
     * the next getReadableDatabase call has to reopen it.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 获取商品数量
     *
     * @return
     */
    public int getGoodsCount() {
        // Without a login there is no user id to filter by, so the count is reported as zero.
        if (!Account.isLogin()) {
            return 0;
        }
        db = DBHelper.getInstance().getReadableDatabase();
        // Counts cart rows, not quantities: two goods with goods_num 3 and 5 give a count of 2.
        cursor = db.rawQuery("select count(*) from " + DBHelper.TB_SHOPPING_CART+ " where user_id=?",new String[]{Account.getUserId()});
        int goodsCount = 0;
        if (cursor.moveToFirst()) {
            goodsCount = (int) cursor.getLong(0);
        }
        close();
        return goodsCount;
    }


    /**
     * 判断购物车是否有该商品
     *
     * @param productID 商品ID
     * @param skuId     商品规格
     * @return 返回商品 localID
     */
    public String isExistGood(String productID, String skuId) {
        // A null product returns null, while a query with no match returns the empty string.
        // saveShoppingInfo treats both as absent through TextUtils.isEmpty.
        if (productID == null) {
            return null;
        }
        db = DBHelper.getInstance().getReadableDatabase();
        String productLocalID = "";
        // Matches goods_id and sku_id in the current user's cart and takes the _id of the first
        // matching row.
        cursor = db.rawQuery("select * from " + DBHelper.TB_SHOPPING_CART + " where goods_id=?" + " and sku_id=? and user_id=?", new String[]{productID, skuId, Account.getUserId()});
        if (cursor.moveToFirst()) {
            productLocalID = cursor.getString(cursor.getColumnIndex("_id"));
        }
        close();
        return productLocalID;
    }


    //保存购物车商品
    public void saveShoppingInfo(OrderBuildInfo shoppingCarInfo) {
        String merchantName;
        String merchantID;
        String productID;
        String productName, productPrice, productLoge, productSpec, productStock, productLocalID;

        if (shoppingCarInfo == null) {
            return;
        }

        // Only the first goods entry of the order is stored, so the list must hold at least one
        // element.
        String skuId = shoppingCarInfo.getGoodsList().get(0).getSkuId();
        productID = shoppingCarInfo.getGoodsList().get(0).getGoodsId();
        int num = shoppingCarInfo.getGoodsList().get(0).getNum();
        productLocalID = isExistGood(productID, skuId);
        // Merge example: an existing row with goods_num 2 and a new num of 3 is updated to "5", so
        // the same goods and sku never get a second row for this user.
        if (!TextUtils.isEmpty(productLocalID)) {
            //如果购物车已经存在该商品则更新
            num = num + getNumByProductLocalID(productLocalID);
            updateGoodsNum(productLocalID, num + "");

        } else {


            // New row: status starts as "1", and the stock number is converted to a string before
            // storing.
            db = DBHelper.getInstance().getReadableDatabase();
            ContentValues values = new ContentValues();

            productSpec = shoppingCarInfo.getGoodsList().get(0).getSpec();
            productName = shoppingCarInfo.getGoodsList().get(0).getName();
            productPrice = shoppingCarInfo.getGoodsList().get(0).getPrice();
            productStock = shoppingCarInfo.getGoodsList().get(0).getStock() + "";
            productLoge = shoppingCarInfo.getGoodsList().get(0).getPicUrl();
            merchantID = shoppingCarInfo.getGoodsList().get(0).getShopId();
            merchantName = shoppingCarInfo.getGoodsList().get(0).getShopName();
            values.put("user_id", Account.getUserId());
            values.put("merchant_id", merchantID);
            values.put("goods_num", num);
            values.put("merchant_name", merchantName);
            values.put("goods_id", productID);
            values.put("goods_name", productName);
            values.put("goods_price", productPrice);
            values.put("goods_logo", productLoge);
            values.put("goods_spec", productSpec);
            values.put("goods_stock", productStock);
            values.put("status", "1");
            values.put("sku_id", skuId);
            db.insert(DBHelper.TB_SHOPPING_CART, null, values);
            close();
        }
    }


    //删除购物车商品
    public void deleteShoppingInfo(String goodsLocalID) {
        if (goodsLocalID == null) {
            return;
        }
        db = DBHelper.getInstance().getReadableDatabase();
        // Deletes by local _id alone, with no user_id condition.
        db.delete(DBHelper.TB_SHOPPING_CART, "_id=?", new String[]{
                goodsLocalID});
        close();
    }

    /**
     * 删除全部商品
     */
    public void delAllGoods() {
        db = DBHelper.getInstance().getReadableDatabase();
        // A null selection removes every cart row for all users, not only the logged-in one.
        db.delete(DBHelper.TB_SHOPPING_CART, null, null);
        close();
    }


    //批量删除
    public void deleteGoodList(List<String> goodLocalList) {
        if (goodLocalList == null) {
            return;
        }
        db = DBHelper.getInstance().getReadableDatabase();
        // Runs one delete per id on the same open database; ids that match no row change nothing.
        for (int i = 0; i < goodLocalList.size(); i++) {
            db.delete(DBHelper.TB_SHOPPING_CART, "_id=?", new String[]{
                    goodLocalList.get(i)});
        }
        close();
    }

    //更新购物车中商品数量
    public void updateGoodsNum(String goodsLocalID, String goodsNum) {

        // A null or empty id or quantity returns before any database is opened.
        if (goodsLocalID == null || "".equals(goodsLocalID) || goodsNum == null || "".equals(goodsNum)) {
            return;
        }
        db = DBHelper.getInstance().getReadableDatabase();
        ContentValues values = new ContentValues();
        if (goodsLocalID == null || "".equals(goodsLocalID) || goodsNum == null || "".equals(goodsNum)) {
            return;
        }
        // Writes the given string as the new quantity, replacing the old value rather than adding
        // to it.
        values.put("goods_num", goodsNum);
        db.update(DBHelper.TB_SHOPPING_CART, values, "_id=?", new String[]{goodsLocalID});
        close();
    }

    /**
     * 通过商品本地ID查询商品数量
     *
     * @param goodsLocalID
     * @return
     */
    public int getNumByProductLocalID(String goodsLocalID) {
        // Returns 1 both for an empty id and when the current user has no row with that id.
        if (TextUtils.isEmpty(goodsLocalID)) {
            return 1;
        }

        db = DBHelper.getInstance().getReadableDatabase();
        int goodsNum = 1;
        cursor = db.rawQuery("select * from " + DBHelper.TB_SHOPPING_CART + " where _id=? and user_id=?", new String[]{goodsLocalID, Account.getUserId()});
        if (cursor.moveToFirst()) {
            goodsNum = cursor.getInt(cursor.getColumnIndex("goods_num"));
        }
        close();
        return goodsNum;
    }


    //通过店铺ID 从数据库中查询商品
    public ArrayList<ShoppingCartBean.Goods> getGoodsList(String shopId) {

        // Only the cursor is closed at the end; the database stays open for getShoppingCartList,
        // which calls this method for each shop.
        db = DBHelper.getInstance().getReadableDatabase();
        ArrayList<ShoppingCartBean.Goods> mList = new ArrayList<>();
        cursor = db.rawQuery("select * from " + DBHelper.TB_SHOPPING_CART + " where merchant_id=? and user_id=?", new String[]{shopId, Account.getUserId()});
        if (cursor.moveToFirst()) {
            do {
                String localId = cursor.getString(cursor.getColumnIndex("_id"));
                String productID = cursor.getString(cursor.getColumnIndex("goods_id"));
                String productName = cursor.getString(cursor.getColumnIndex("goods_name"));
                String productPrice = cursor.getString(cursor.getColumnIndex("goods_price"));
                String productNum = cursor.getString(cursor.getColumnIndex("goods_num"));
                String productSpec = cursor.getString(cursor.getColumnIndex("goods_spec"));
                String productStock = cursor.getString(cursor.getColumnIndex("goods_stock"));
                String productSkuId = cursor.getString(cursor.getColumnIndex("sku_id"));
                String productLoge = cursor.getString(cursor.getColumnIndex("goods_logo"));
                String productStatus = cursor.getString(cursor.getColumnIndex("status"));

                // Argument order follows the ShoppingCartBean.Goods constructor rather than the
                // column reads above; the local _id goes in seventh.
                ShoppingCartBean.Goods shoppingCarInfo = new ShoppingCartBean.Goods(productNum, productID,
                        productName, productLoge, productPrice, productSpec, localId, productSkuId, productStock, productStatus);
                mList.add(shoppingCarInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mList;
    }


    //从数据库中查询购物车商品
    public List<ShoppingCartBean> getShoppingCartList() {
        db = DBHelper.getInstance().getReadableDatabase();
        List<ShoppingCartBean> mList = new ArrayList<ShoppingCartBean>();

        // Grouping by merchant_id gives one row per shop, and merchant_name is taken from one of
        // that shop's rows.
        cursor = db.rawQuery("select merchant_id , merchant_name from " + DBHelper.TB_SHOPPING_CART + " where user_id=?  group by merchant_id", new String[]{Account.getUserId()});
        if (cursor.moveToFirst()) {
            do {
                ShoppingCartBean shoppingCartBean = new ShoppingCartBean();

                String shopName = cursor.getString(cursor.getColumnIndex("merchant_name"));
                String shopID = cursor.getString(cursor.getColumnIndex("merchant_id"));
                CommUtils.log("---------------------shop:" + shopID);

                shoppingCartBean.setMerID(shopID);
                shoppingCartBean.setMerchantName(shopName);
                mList.add(shoppingCartBean);
            } while (cursor.moveToNext());
        }
        // Must close before the loop, because getGoodsList overwrites the shared cursor field for
        // each shop.
        cursor.close();


        // Second pass fills each shop bean with its goods through a separate query, so a cart with
        // three shops runs four queries in all.
        for (ShoppingCartBean shoppingCartBean : mList) {
            String shopId = shoppingCartBean.getMerID();
            shoppingCartBean.setGoods(getGoodsList(shopId));
        }
        return mList;
    }


    /**
     * 更新购物车商品库存和价格
     * @param list 同步之后更新后的信息
     */
    public void updataStockAndPrice(List<ShoppingCartGoodsInfo.GoodsUpdataInfo> list) {

        if( list==null){
            return;
        }

        // Rows are matched by goods_id and sku_id for any user. Stock, price and the shelf flag
        // are overwritten with the synced values, and entries that match no row change nothing.
        db= DBHelper.getInstance().getReadableDatabase();
        for (int i = 0; i <list.size() ; i++) {
            ShoppingCartGoodsInfo.GoodsUpdataInfo  goodsUpdataInfo = list.get(i);
            ContentValues values = new ContentValues();


            values.put("goods_stock", goodsUpdataInfo.getStock());
            values.put("goods_price", goodsUpdataInfo.getPrice());
            values.put("status", goodsUpdataInfo.getIsShelves());
            db.update(DBHelper.TB_SHOPPING_CART, values, "goods_id =? and sku_id =?",
                    new String[]{goodsUpdataInfo.getProductId(),goodsUpdataInfo.getSkuNo()});

        }
        close();
    }



    /**
     * Skips words this user already has, so each user keeps at most one row per word; queryData
     * sorts on the time stamp in milliseconds.
     */
    public  void  insertData(String userId,String word) {
        db = DBHelper.getInstance().getReadableDatabase();
        // The database and cursor are closed only after an insert; when the word already exists,
        // nothing is closed here.
        if (!hasData(userId,word)) {
            ContentValues values = new ContentValues();
            values.put("user_id", userId);
            values.put("word", word);
            values.put("time_stamp", System.currentTimeMillis());
            System.err.println("--------------------"+System.currentTimeMillis());
            db.insert(DBHelper.TB_SEARCH, null, values);
            close();
        }
    }


    //判断数据库中是否存在数据
    private boolean hasData( String userId, String word) {
        db = DBHelper.getInstance().getReadableDatabase();
        String sql = "select * from "+DBHelper.TB_SEARCH+" where user_id =? and word=?";
        // Uses a local cursor, so the shared cursor field is left as it was; any matching row
        // means the word is present.
        Cursor cursor = db.rawQuery(sql, new String[]{userId,word});
        if (cursor.moveToNext()){
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    //删除数据
    public void deleteData(String userId){
        // Removes every search record of the given user and then closes the database directly
        // instead of through close().
        db = DBHelper.getInstance().getReadableDatabase();
        String sql = "delete from "+DBHelper.TB_SEARCH+" where user_id =?";
        db.execSQL(sql, new String[]{userId});
        db.close();
    }

    /**
     * 获取搜索记录数量
     *
     * @return
     */
    public int getSearchCount(String userId) {
        db = DBHelper.getInstance().getReadableDatabase();
        // Counts only this user's search records; close() afterwards means queryData reopens the
        // database for its own query.
        cursor = db.rawQuery("select count(*) from " + DBHelper.TB_SEARCH + " where user_id=?",new String[]{userId});
        int searchCount = 0;
        if (cursor.moveToFirst()) {
            searchCount = (int) cursor.getLong(0);
        }
        close();
        return searchCount;
    }




    //从数据库中查询搜索内容，最多保留10条，多余的删除

    public  String[] queryData(String userId)    {
        int count =getSearchCount(userId);
        System.err.println("count: "+count);
        // The array size is the record count capped at 10: 4 records give 4 slots, and 12 give 10.
        if(count>9){
            count=10;
        }
        String  []words = new String[count];
        int i=0;
        db= DBHelper.getInstance().getReadableDatabase();
        // Newest first, because time_stamp holds the insert time in milliseconds.
        Cursor cursor = db.rawQuery("select * from "+DBHelper.TB_SEARCH+" where user_id=? order by time_stamp desc", new String[]{userId});
        if (cursor.moveToFirst()){
            do {
                String word = cursor.getString(cursor.getColumnIndex("word"));
                // Example with 12 records: rows 0 to 9 fill the array, and the two oldest rows (i
                // equal to 10 and 11) are deleted by user and word, bringing the table back to
                // ten.
                if (i>=10){
                    db.execSQL("delete from "+DBHelper.TB_SEARCH+" where user_id =? and word=? ",new String[]{userId,word});
                }else  {
                    words[i]=word;
                }
                i++;
            }while (cursor.moveToNext());

        }
        cursor.close();
        return words;
    }


}
