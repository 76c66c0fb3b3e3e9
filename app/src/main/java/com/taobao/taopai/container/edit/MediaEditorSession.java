/*
 * Builds the set of media editors needed for one editing session, chosen by the compositor's
 * condition (video, record or image), and relays their changes to registered observers as string
 * keys. Editor property ids, player events and plugin command results each pass through a
 * translating callback and then a deliver method that fans out over observerList. commit runs
 * every editor's commit and hands the live project to the data-operation callback, while rollback
 * hands over the snapshot cloned at construction. destroy clears the observers and detaches
 * callbacks; after it, every deliver method does nothing because observerList is null.
 */
package com.taobao.taopai.container.edit;

import androidx.databinding.BaseObservable;
import androidx.databinding.Observable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.ProviderCondition;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.CameraEditor;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.IMediaEditor;
import com.taobao.taopai.container.edit.mediaeditor.ImageEditor;
import com.taobao.taopai.container.edit.mediaeditor.RecordEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.edit.util.CloneUtils;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.container.record.RecorderModelCompat;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.CompositingPlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaEditorSession extends BaseObservable{

    /**
     * Only passed on to the VideoEditor; no other code here reads it.
     */
    private SessionClient mSessionClient;
    /**
     * Searched by plugin name in checkPlugin; it must be non-null before postCommand or runCommand
     * is called.
     */
    private List<IPlugin> pluginList;
    private VideoEditor videoEditor;
    private AudioEditor audioEditor;
    private DecorationEditor decorationEditor;
    private EffectEditor effectEditor;
    private PlayerController playerController;
    private List<IObserver> observerList;
    /**
     * Editors in creation order, and commit walks them in that order. Effect and decoration
     * editors come first in every mode. Camera, record and image editors are added here but never
     * subscribed to onPropertyChanged.
     */
    private List<IMediaEditor> mediaEditorList;
    /**
     * Assigned only in initPlayerController, so it stays null outside VIDEO mode; destroy relies
     * on that null.
     */
    private CompositingPlayerWrap mPlayer;
    private CompositorContext mCompositor;
    private Project project;
    /**
     * Taken once in the constructor and never refreshed, so a rollback after a commit still
     * reports the construction-time project.
     */
    private Project cloneProject;
    private RecordEditor recordEditor;
    private CameraEditor cameraEditor;
    private ImageEditor imageEditor;

    /**
     * Null means commit still runs the editors but nobody is told, and rollback does nothing at
     * all.
     */
    IDataOperationCallback dataOperationCallback;

    // property ids are data-binding BR values raised by the editors
    private Observable.OnPropertyChangedCallback onPropertyChanged=new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Ids not listed fall to default and are dropped; for example an editor raising id 8
            // reaches observers as "state_data_videocut".
            switch (propertyId){
                case 6:
                    deliverEditorDataChange("state_data_internalvolume");
                    break;
                case 7:
                    deliverEditorDataChange("state_data_externalvolume");
                    break;
                case 1:
                    deliverEditorDataChange("state_data_externalsource");
                    break;
                case 8:
                    deliverEditorDataChange("state_data_videocut");
                    break;
                case 9:
                    deliverEditorDataChange("state_data_filterchange");
                    break;
                case 10:
                    deliverEditorDataChange("state_data_speffectchange");
                    break;
                case 14:
                    deliverEditorDataChange("state_data_stickerchange");
                    break;
                case 11:
                    deliverEditorDataChange("state_data_fontchange");
                    break;
                case 35:
                    deliverEditorDataChange("state_data_beautychange");
                    break;
                case 36:
                    deliverEditorDataChange("state_data_beautyshapechange");
                    break;
                case 12:
                    deliverEditorDataChange("state_data_imagechange");
                    break;
                default:
                    break;
            }
        }
    };

    // property ids are data-binding BR values raised by the recorder model
    private Observable.OnPropertyChangedCallback onModelPropertyChanged=new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Registered on the recorder model only in RECORD mode; ids without a case are
            // silently ignored, since there is no default branch.
            switch (propertyId){
                case 16:
                    deliverEditorDataChange("state_data_videoSpeedChange");
                    break;
                case 18:
                    deliverEditorDataChange("state_data_videoAspectratiochange");
                    break;
                case 33:
                    deliverEditorDataChange("state_data_cameraStateChange");
                    break;
                case 30:
                    deliverEditorDataChange("state_data_recordStateChange");
                    break;
                case 32:
                    deliverEditorDataChange("state_data_recordListChange");
                    break;
                case 31:
                    deliverEditorDataChange("state_data_recordMaxTimeChange");
                    break;
                case 29:
                    deliverEditorDataChange("state_data_recordModeChange");
                    break;
                case 22:
                    deliverEditorDataChange("state_data_flashlightStateChange");
                    break;
                case 23:
                    deliverEditorDataChange("state_data_flashlightEnableChange");
                    break;
                case 26:
                    deliverEditorDataChange("state_data_hasFontCameraFacing");
                    break;
                case 25:
                    deliverEditorDataChange("state_data_cameraFacingChange");
                    break;
                case 27:
                    deliverEditorDataChange("state_data_timerModeChange");
                    break;
            }
        }
    };

    /**
     * Attached to the image compositor itself in initImageEditor, not to ImageEditor; only ids 42
     * and 43 produce a key.
     */
    private Observable.OnPropertyChangedCallback onImagePropertyChanged=new Observable.OnPropertyChangedCallback(){

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            switch (propertyId){
                case 42:
                    deliverEditorDataChange("state_data_image_page_change");
                    break;
                case 43:
                    deliverEditorDataChange("state_data_image_state_change");
                default:
                    break;
            }
        }
    };

    /**
     * The three condition checks are independent. Effect and decoration editors exist in every
     * mode, video and audio editors are built for both VIDEO and RECORD, and only VIDEO creates
     * the player controller. Getters for editors not built in the current mode return null; in
     * IMAGE mode, for example, getVideoEditor and getPlayController both return null.
     */
    public MediaEditorSession(SessionClient client, Project project, CompositorContext compositor, List<IPlugin> plugins){
        mCompositor = compositor;
        mSessionClient=client;
        pluginList=plugins;
        observerList=new ArrayList();
        mediaEditorList=new ArrayList<>();
        this.project  = project;
        // The snapshot is taken before any editor is constructed on the project, so it reflects
        // the project exactly as passed in.
        cloneProject = CloneUtils.clone(project);
        initEffectEditor();
        initDecorationEditor();
        // In this mode the compositor's getComposotor() must be a CompositingPlayerWrap, because
        // initPlayerController casts it.
        if(mCompositor.getCondition() == ProviderCondition.Condition.VIDEO){
            initVideoEditor();
            initAudioEditor();
            initPlayerController();
        }
        // In this mode getComposotor() must be a RecorderModelCompat. Camera and record editors
        // get no property callback, so recording changes reach observers only through the recorder
        // model's onModelPropertyChanged.
        if(mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
            initVideoEditor();
            initAudioEditor();
            initCameraEditor();
            initRecordEditor();
            ((RecorderModelCompat)mCompositor.getComposotor()).getmRecorderModel().addOnPropertyChangedCallback(onModelPropertyChanged);
        }
        // In image mode the image editor reads the compositor's current image set.
        if(mCompositor.getCondition() == ProviderCondition.Condition.IMAGE){
            initImageEditor();
        }

    }

    /**
     * The audio editor works on the same live project as the other editors; the clone is never
     * edited.
     */
    private void initAudioEditor(){
        audioEditor = new AudioEditor(project, mCompositor);
        mediaEditorList.add(audioEditor);
        audioEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initVideoEditor(){
        videoEditor=new VideoEditor(mSessionClient, project, mCompositor);
        mediaEditorList.add(videoEditor);
        videoEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initEffectEditor(){
        effectEditor = new EffectEditor(project, mCompositor);
        mediaEditorList.add(effectEditor);
        effectEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initDecorationEditor(){
        decorationEditor = new DecorationEditor(project, mCompositor);
        mediaEditorList.add(decorationEditor);
        decorationEditor.addOnPropertyChangedCallback(onPropertyChanged);
    }

    private void initPlayerController(){
        // A compositor of any other type fails here with a ClassCastException.
        mPlayer= (CompositingPlayerWrap) mCompositor.getComposotor();
        CompositingPlayer player=mPlayer.getPlayer();
        // The controller drives the underlying CompositingPlayer, while the wrap's callbacks route
        // state, completion and progress events to the private handlers below.
        playerController=new PlayerController(player, project);
        mPlayer.addOnStateChangedCallback((mp, oldState, newState) -> onPlayerStateChanged(mp, oldState, newState));
        mPlayer.addOnCompletionCallback(mp -> onPrimaryCompletion(mp));
        mPlayer.addOnProgressCallback((mp, currentTime) -> onPlayerProgress(mp, currentTime));
    }

    /**
     * No property callback is attached, so this editor's own changes are not translated into
     * observer keys.
     */
    private void initCameraEditor(){
        cameraEditor = new CameraEditor(mCompositor);
        mediaEditorList.add(cameraEditor);
    }

    private void initImageEditor(){
        imageEditor = new ImageEditor(mCompositor);
        mediaEditorList.add(imageEditor);
        // The image compositor, not ImageEditor, raises the page and state changes.
        ((Observable)mCompositor.getComposotor()).addOnPropertyChangedCallback(onImagePropertyChanged);
    }

    /**
     * Like the camera editor, it is only committed; its changes surface through the recorder
     * model's callback.
     */
    private void initRecordEditor(){
        recordEditor = new RecordEditor(mCompositor);
        mediaEditorList.add(recordEditor);
    }

    public VideoEditor getVideoEditor() {
        return videoEditor;
    }

    public AudioEditor getAudioEditor() {
        return audioEditor;
    }

    public EffectEditor getEffectEditor() {
        return effectEditor;
    }

    public DecorationEditor getDecorationEditor() {
        return decorationEditor;
    }

    /**
     * Non-null only in VIDEO mode.
     */
    public PlayerController getPlayController(){
        return playerController;
    }

    public CameraEditor getCameraEditor(){return cameraEditor;}

    public Project getProject() {
        return project;
    }

    public ImageEditor getImageEditor() {
        return imageEditor;
    }

    public RecordEditor getRecordEditor() {
        return recordEditor;
    }

    /**
     * Observers are notified in registration order; the list allows duplicates, so an observer
     * added twice gets every event twice.
     */
    public void addObserver(IObserver observer){
        observerList.add(observer);
    }

    /**
     * Removes only the first occurrence if the observer was added more than once.
     */
    public void removeObserver(IObserver observer){
        observerList.remove(observer);
    }

    /**
     * The order matters only in that observers are cleared first, so callbacks still firing during
     * teardown reach nobody. Editor callbacks are removed only for editors that were built.
     */
    public void destroy(){
        if(observerList != null){
            observerList.clear();
            observerList = null;
        }
        if(onPropertyChanged != null && videoEditor != null){
            videoEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if(onPropertyChanged != null && audioEditor != null){
            audioEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }

        if(onPropertyChanged != null && decorationEditor != null){
            decorationEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }
        if(onPropertyChanged != null && effectEditor != null){
            effectEditor.removeOnPropertyChangedCallback(onPropertyChanged);
        }

        // The condition is read again from the compositor, so it must still match the one seen at
        // construction for the right model to be detached.
        if(mCompositor.getCondition() == ProviderCondition.Condition.RECORD){
            ((RecorderModelCompat)mCompositor.getComposotor()).getmRecorderModel().removeOnPropertyChangedCallback(onModelPropertyChanged);
        }
        // the player is only set up in video mode
        if(mPlayer != null){
            mPlayer.removeOnStateChangedCallback((mp, oldState, newState) -> onPlayerStateChanged(mp, oldState, newState));
            mPlayer.removeOnCompletionCallback(mp -> onPrimaryCompletion(mp));
            mPlayer.removeOnProgressCallback((mp, currentTime) -> onPlayerProgress(mp, currentTime));
        }
    }

    /**
     * Each editor commits before the callback runs, so the callback receives a project that
     * already holds every editor's changes.
     */
    public void commit(){
        for (IMediaEditor editor:mediaEditorList){
            editor.commit();
        }
        if (dataOperationCallback != null){
            dataOperationCallback.onDataOperationChange(project);
        }

    }

    /**
     * Nothing in the editors is undone here; the callback simply receives the construction-time
     * snapshot instead of the live project.
     */
    public void rollback(){
        if(dataOperationCallback != null){
            dataOperationCallback.onDataOperationChange(cloneProject);
        }
    }

    /**
     * Asynchronous: the plugin runs on RxJava's io scheduler, and each value it passes to its
     * callback is emitted and delivered to observers on the Android main thread. A command with no
     * matching plugin is ignored without any response.
     */
    public void postCommand(final String command, final Object data){
        IPlugin plugin=checkPlugin(command);
        if(plugin == null){
            return;
        }
        io.reactivex.Observable<Object> observable=io.reactivex.Observable.create(e -> plugin.excute(data, result -> e
            .onNext(result))
        );
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>(){

                @Override
                public void accept(final Object result){
                    deliverCommandResponse(command, result);
                    }
                }
        );
    }

    /**
     * Synchronous: the plugin runs on the caller's thread, and responses are delivered on
     * whichever thread the plugin invokes its callback from. Null results are dropped, so
     * observers never see a null response from this path.
     */
    public void runCommand(final String command, Object data){
        IPlugin plugin=checkPlugin(command);
        if(plugin == null){
            return;
        }
        plugin.excute(data, new IPlugin.PluginCallback(){

            @Override
            public void callback(Object object){
                if(object != null){
                    deliverCommandResponse(command, object);
                }
            }
        });
    }

    /**
     * The scan has no early exit, so if several plugins share a name the last one in the list
     * wins; null is returned when none matches.
     */
    private IPlugin checkPlugin(String command){
        IPlugin target = null;
        for(IPlugin plugin : pluginList){
            if(plugin.getName().equals(command)){
                target=plugin;
            }
        }
        return target;
    }

    /**
     * The key comes from mp.isPlaying() at callback time rather than from oldState or newState,
     * and no payload is sent.
     */
    private void onPlayerStateChanged(MediaPlayer2 mp,int oldState,int newState) {
        deliverPlayerStateChange(mp.isPlaying() ? "state_player_play":"state_player_pause",null);
    }

    /**
     * Completion of the primary track is reported to observers as "state_player_prepare".
     */
    private void onPrimaryCompletion(MediaPlayer2 mp) {
        deliverPlayerStateChange("state_player_prepare",null);
    }

    /**
     * The currentTime argument is not used. Instead, track 0's time is read and sent as video
     * progress and track 1's as audio progress, so each tick produces two observer events. mp must
     * be a CompositingPlayer for the cast to succeed.
     */
    private void onPlayerProgress(MediaPlayer2 mp, long currentTime) {
        CompositingPlayer player=(CompositingPlayer)mp;
        deliverPlayerStateChange("state_player_video_progress",player.getCurrentTimeMillis(0));
        deliverPlayerStateChange("state_player_audio_progress",player.getCurrentTimeMillis(1));
    }

    /**
     * The null check covers calls after destroy, when observerList has been set to null.
     */
    private void deliverCommandResponse(String command, Object data){
        if(observerList != null && observerList.size() > 0){
            for(IObserver observer : observerList){
                observer.onCommandResponse(command, data);
            }
        }
    }

    /**
     * Same fan-out as deliverCommandResponse, calling onPlayStateChanged with the state key and
     * its optional payload.
     */
    private void deliverPlayerStateChange(String state, Object data){
        if(observerList != null && observerList.size() > 0){
            for(IObserver observer : observerList){
                observer.onPlayStateChanged(state, data);
            }
        }
    }

    /**
     * Every editor, model and image key above ends up here as a single string with no payload.
     */
    private void deliverEditorDataChange(String data){
        if(observerList != null && observerList.size() > 0){
            for(IObserver observer : observerList){
                observer.onEditorDataChanged(data);
            }
        }
    }

    /**
     * Passing null stops both commit and rollback notifications.
     */
    public void setDataOperationCallback(IDataOperationCallback dataOperationCallback){
        this.dataOperationCallback = dataOperationCallback;
    }

    /**
     * Receives the live project after commit, or the construction-time clone on rollback.
     */
    public interface IDataOperationCallback{
        void onDataOperationChange(Project project);
    }
}
