/*
 * Static lookups that hand out one implementation per controller interface, extending BaseServices
 * so the app controller and the image loaders are reachable through the same class. Each getter
 * returns whatever the implementation's getInstance() yields, typed as the interface.
 * getHomeService gives GeneralApiImpl as a PaymentController, getPaymentService gives GiftApi as a
 * GiftController, and getGiftService and getHomeController both give UserApi.getInstance() as a
 * HomeController. getControllerRegistry reaches the router through the app controller that
 * BaseServices takes from ControllerRegistry.
 */
package com.app.controller;

import com.app.controller.api.BaseFunctionRouter;
import com.app.controller.api.ChatApiImpl;
import com.app.controller.api.DialogApiImpl;
import com.app.controller.api.GeneralApiImpl;
import com.app.controller.api.GiftApi;
import com.app.controller.api.RedPacketApiImpl;
import com.app.controller.api.TeaseApiImpl;
import com.app.controller.api.UserApi;
import com.app.controller.api.UserApiImpl;

public class AppServices extends BaseServices {

    public static BaseFunctionRouter getControllerRegistry() {
        return (BaseFunctionRouter) BaseServices.getAppController().getSystemController();
    }

    public static UserController getUserController() {
        return UserApiImpl.getInstance();
    }

    public static PaymentController getHomeService() {
        return GeneralApiImpl.getInstance();
    }

    public static HomeController getGiftService() {
        return UserApi.getInstance();
    }

    public static HomeController getHomeController() {
        return UserApi.getInstance();
    }

    public static ChatController getChatService() {
        return ChatApiImpl.getInstance();
    }

    public static FlashController getFlashService() {
        return DialogApiImpl.getInstance();
    }

    public static GiftController getPaymentService() {
        return GiftApi.getInstance();
    }

    public static TeaseController getTeaseService() {
        return TeaseApiImpl.getInstance();
    }

    public static RedPacketController getRedPacketService() {
        return RedPacketApiImpl.getInstance();
    }

}
