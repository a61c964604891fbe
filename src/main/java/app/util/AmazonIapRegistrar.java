/*
 * Attaches a PurchasingListener to the Amazon in-app purchasing SDK and can re-attach it later if
 * the SDK's stored listener has been replaced. The constructor uses reflection to get an instance
 * from the SDK class com.amazon.device.iap.internal.d and open its private field f, then registers
 * a ForwardingListener through PurchasingService. checkListener reads that field again and
 * registers again on mismatch. The started flag gates checkListener, so a failed lookup leaves the
 * registrar doing nothing.
 */
package app.util;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AmazonIapRegistrar {
    public boolean started = false;
    public Object amazonInstance;
    public Field listenerField;
    public Context context;
    public ForwardingListener listener;

    public AmazonIapRegistrar(Context context) {
        this.context = context;
        try {
            Class<?> amazonClass = Class.forName("com.amazon.device.iap.internal.d");
            // In the served SDK (3.0.3) the singleton getter of PurchasingManager is e().
            Method amazonInstanceMethod = amazonClass.getMethod("e");
            // Invoked with a null receiver, so e must be static; its result is the object whose
            // field f is read here and in checkListener.
            amazonInstance = amazonInstanceMethod.invoke(null);
            listenerField = amazonClass.getDeclaredField("f");
            listenerField.setAccessible(true);

            listener = new ForwardingListener();
            PurchasingListener amazonSDKListener = (PurchasingListener) listenerField.get(amazonInstance);
            // Set only after every reflective step above succeeds; a caught exception leaves it
            // false.
            started = true;
            registerListener();
        } catch (ClassNotFoundException e) {
            logError(e);
        } catch (IllegalAccessException e) {
            logError(e);
        } catch (InvocationTargetException e) {
            logError(e);
        } catch (NoSuchMethodException e) {
            logError(e);
        } catch (NoSuchFieldException e) {
            logError(e);
        }
    }

    public static void logError(Exception exception) {
        AppLog.log(AppLog.LogLevel.ERROR, "Error adding Amazon IAP listener.", exception);
        exception.printStackTrace();
    }

    // Re-registers our listener if the SDK currently holds a different one.
    public void checkListener() {
        if (!started) {
            return;
        }
        try {
            PurchasingListener sdkListener = (PurchasingListener) listenerField.get(amazonInstance);
            // Compared by reference, so only this exact ForwardingListener instance counts as
            // already registered.
            if (sdkListener != listener) {
                registerListener();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public final void registerListener() {
        PurchasingService.registerListener(context, listener);
    }

    /**
     * Each PurchasingListener callback has an empty body, so responses delivered to it are not
     * acted on here.
     */
    public class ForwardingListener implements PurchasingListener {

        @Override
        public void onProductDataResponse(ProductDataResponse productDataResponse) {
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
        }

        @Override
        public void onUserDataResponse(UserDataResponse userDataResponse) {
        }
    }
}
