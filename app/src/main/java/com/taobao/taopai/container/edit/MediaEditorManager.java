/*
 * Creates editor sessions that share one project, session client, compositor and plugin list. Each
 * session gets the same data-operation callback. When a session reports a new project, that
 * project becomes current and is pushed to both the session client and the compositor.
 */
package com.taobao.taopai.container.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

public class MediaEditorManager {

    private Project mProject;

    private SessionClient mSessionClient;

    private CompositorContext mCompositor;

    List<IPlugin> plugins;



    public MediaEditorManager(SessionClient sessionClient,Project project, CompositorContext compositor) {
        this.mProject=project;
        this.mSessionClient=sessionClient;
        this.mCompositor=compositor;
        plugins=new ArrayList<IPlugin>();
    }

    public MediaEditorSession createSession(){
        MediaEditorSession createSession=new MediaEditorSession(mSessionClient,mProject,mCompositor,plugins);
        createSession.setDataOperationCallback(dataOperationCallback);
        return createSession;
    }

    /**
     * Runs in that order so the client and compositor both receive the project just stored.
     */
    MediaEditorSession.IDataOperationCallback dataOperationCallback=new MediaEditorSession.IDataOperationCallback() {
        @Override
        public void onDataOperationChange(Project project) {
            mProject=project;
            mSessionClient.setProject(mProject);
            mCompositor.dataOperationChange(mProject);
        }
    };

    public void registerPlugin(IPlugin plugin){
        plugins.add(plugin);
    }


    /**
     * After this call the plugin list is null, so a later registerPlugin throws
     * NullPointerException and createSession would hand sessions a null list.
     */
    public void destroy(){
        plugins.clear();
        plugins = null;
    }
}
