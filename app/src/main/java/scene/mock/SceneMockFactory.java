/*
 * Creates developer mock scenes by type code. Y yields an AdSceneMock, while h and every other
 * value, including null, yield a HomeBarSceneMock. createScenes returns a new list holding one of
 * each, with the ad scene first.
 */
package scene.mock;

import com.alibaba.wireless.launch.developer.mock.ISceneMock;

import java.util.ArrayList;
import java.util.List;

public final class SceneMockFactory {
    public static ISceneMock createScene(String type) {
        ISceneMock mock;
        if ("Y".equals(type)) {
            mock = new AdSceneMock();
            return mock;
        }
        if ("h".equals(type)) {
            mock = new HomeBarSceneMock();
            return mock;
        }
        mock = new HomeBarSceneMock();
        return mock;
    }

    public static List<ISceneMock> createScenes() {
        List<ISceneMock> scenes = new ArrayList<>();
        scenes.add(createScene("Y"));
        scenes.add(createScene("h"));
        return scenes;
    }
}
