/*
 * Backs a group info screen: loading team members and their user profiles, dismissing the group,
 * leaving it, renaming it and changing its icon. Every action except dismissal uses the NIM SDK's
 * callback API, and dismissal goes to the app server. Successful actions report through
 * handleSuccess as a type ("remove", "exit", "update_name" or "update_icon") plus a value.
 * Failures show an error message, and every NIM failure path except getMemberList's also hides
 * loading. getMemberInfoList takes the TeamMember list that getMemberList delivers to the view.
 */
package com.dw.build_circle.presenter;

import com.dw.build_circle.api.FactoryInters;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ixvirel.basemvp.BasePresenter;
import com.ixvirel.basemvp.BaseView;
import com.ixvirel.http.ServiceFactory;
import com.ixvirel.http.exception.ApiException;
import com.ixvirel.subscribers.RxSubscriber;
import com.ixvirel.transformer.DefaultTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface GroupInfoCollection {

    interface View extends BaseView{

        void setMemberList(List<TeamMember> teamMembers);

        void setMemberUserInfoList(List<NimUserInfo> userInfoList);

        /**
         * type names the action that succeeded. value carries the new name or icon URL, or "" for
         * remove and exit.
         */
        void handleSuccess(String type, String value);


    }

    class Presenter extends BasePresenter<View>{

        /**
         * onResult receives both success and failure. Code 200 passes the list to the view; any
         * other code shows an error, and the throwable is ignored.
         */
        public void getMemberList(String teamId) {
            NIMClient.getService(TeamService.class).queryMemberList(teamId)
                    .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
                        @Override
                        public void onResult(int code, List<TeamMember> teamMembers, Throwable throwable) {
                            if (code == 200) {
                                mView.setMemberList(teamMembers);
                            } else {
                                mView.showErrorMessage("加载失败");
                            }

                        }
                    });
        }

        public void getMemberInfoList(List<TeamMember> list) {
            // Collects each member's account in list order and fetches all their profiles in one
            // request. An empty list sends an empty request, and list must not be null.
            List<String> accounts = new ArrayList<>();
            for(TeamMember teamMember : list)
                accounts.add(teamMember.getAccount());
            NIMClient.getService(UserService.class)
                    .fetchUserInfo(accounts)
                    .setCallback(new RequestCallback<List<NimUserInfo>>() {
                        @Override
                        public void onSuccess(List<NimUserInfo> list) {
                            // Profiles reach the view as returned, and loading is not hidden here,
                            // only on the failure paths.
                            mView.setMemberUserInfoList(list);
                        }

                        @Override
                        public void onFailed(int i) {
                            mView.showErrorMessage("加载失败");
                            mView.hideLoading();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            // On an exception the raw exception message is shown in place of the
                            // fixed text.
                            mView.showErrorMessage(throwable.getMessage());
                            mView.hideLoading();
                        }
                    });
        }

        /**
         * Dismissing the group goes through the app server rather than the NIM SDK. The view gets
         * the type "remove" and an empty value.
         */
        public void remove(String teamId) {
            ServiceFactory.createService(FactoryInters.class)
                    .removeChatGroup(teamId)
                    .compose(DefaultTransformer.getInstance())
                    .subscribe(new RxSubscriber<String>(mView) {
                        @Override
                        public void onNext(String s) {
                            mView.handleSuccess("remove","");
                        }

                        @Override
                        protected void onError(ApiException e) {
                            super.onError(e);
                        }
                    });
        }

        public void exit(String teamId) {
            // exit shows loading itself before quitting, and each of its three callbacks hides it
            // again. Success reports "exit" with an empty value.
            mView.showLoading();
             NIMClient.getService(TeamService.class).quitTeam(teamId)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mView.handleSuccess("exit","");
                            mView.hideLoading();
                        }

                        @Override
                        public void onFailed(int i) {
                            mView.showErrorMessage("退群失败");
                            mView.hideLoading();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            mView.showErrorMessage(throwable.getMessage());
                            mView.hideLoading();
                        }
                    });
        }

        /**
         * On success, the new name is passed back as the value so the view can show it without
         * another query.
         */
        public void updateGroupName(String teamId, final String name) {
            // Loading is not shown here, yet both failure paths hide it, and the success path
            // leaves that to the view.
            NIMClient.getService(TeamService.class)
                    .updateTeam(teamId, TeamFieldEnum.Name,name)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            mView.handleSuccess("update_name",name);
                        }

                        @Override
                        public void onFailed(int i) {
                            mView.showErrorMessage("修改失败");
                            mView.hideLoading();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            mView.showErrorMessage(throwable.getMessage());
                            mView.hideLoading();
                        }
                    });
        }

        // Uploads the icon file first, then sets the returned URL as the team icon
        public void updateGroupIcon(final String teamId, final File file) {

            // A failure in either the upload or the team update shows the same fixed message, or
            // the exception's message, and hides loading. The team icon is never changed if the
            // upload fails.
            NIMClient.getService(NosService.class).upload(file,file.getName()).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object url) {
                    // The upload result arrives as a plain Object, and its toString() supplies the
                    // URL given to both updateTeam and handleSuccess.
                    NIMClient.getService(TeamService.class)
                            .updateTeam(teamId, TeamFieldEnum.ICON,url.toString())
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    mView.handleSuccess("update_icon",url.toString());
                                }

                                @Override
                                public void onFailed(int i) {
                                    mView.showErrorMessage("修改失败");
                                    mView.hideLoading();
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    mView.showErrorMessage(throwable.getMessage());
                                    mView.hideLoading();
                                }
                            });
                }

                @Override
                public void onFailed(int i) {
                    mView.showErrorMessage("修改失败");
                    mView.hideLoading();
                }

                @Override
                public void onException(Throwable throwable) {
                    mView.showErrorMessage(throwable.getMessage());
                    mView.hideLoading();
                }
            });
        }
    }


}
