/*
 * Requests two tiles from an engine that answers within the send and prints "tile 1,0 at zoom 4"
 * and "tile 2,0 at zoom 4", since y is left at 0. It then routes an UnknownHostException to a
 * MethodResult that prints "NO_INTERNET: No Internet Connection (tiles.example)".
 */
package example;

import app.tasks.DispatchRunnable;

import com.google.android.gms.internal.measurement.v_2;

import maps.MapsCodec;
import maps.TileOverlayBinding;
import maps.TilePoint;
import maps.TileRequest;
import messaging.Messenger;
import messaging.MethodResult;

import java.net.UnknownHostException;
import java.util.List;

/** Asks for two tiles from a stand-in engine, then reports a network failure, as a caller does. */
public final class TileExample {
    public static void main(String[] args) {
        Messenger engine = (channel, message, reply) -> {
            // The request arrives as overlay id, point and zoom, the order the channel test
            // asserts.
            List<?> request = (List<?>) MapsCodec.INSTANCE.decodeMessage(message);
            TilePoint point = (TilePoint) request.get(1);
            // A one-item list is the success form, so the tile completes with this string.
            reply.accept(MapsCodec.INSTANCE.encodeMessage(List.of("tile " + point.x + "," + point.y + " at zoom " + request.get(2))));
        };
        for (long x = 1; x <= 2; x++) {
            TileRequest request = new TileRequest();
            request.binding = new TileOverlayBinding();
            request.binding.channelInfo = new v_2(engine, ".example");
            request.zoom = 4;
            TilePoint point = new TilePoint();
            point.x = x;
            new DispatchRunnable(request, 25, point).run();
            // join waits for the reply, so each tile is printed before the next request is built.
            System.out.println(request.tile.join());
        }
        new DispatchRunnable(new MethodResult() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String code, String message, Object details) {
                System.out.println(code + ": " + message + " (" + details + ")");
            }
        }, 20, new UnknownHostException("tiles.example")).run();
    }
}
