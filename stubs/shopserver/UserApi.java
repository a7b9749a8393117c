/* Part of the shop-server stand-in (see ShopServer): users and sign-in. Written with issue "sign-in". */
package shopserver;

class UserApi {
    static void register(ShopServer server) {
    }
}
