/*
 * Settings tab with two buttons labelled with the current city and language. Picking either one
 * saves the preferences and restarts the app through AppState.restartApp. A city with no local
 * data version is fetched first: downloadCity reads the latest version number, streams that
 * version's zip next to the city's version folder, unzips it, deletes the zip and only then saves
 * the city on the UI thread. The network and file work runs on a plain background thread. Because
 * get throws on any unsuccessful response, every failure ends in the one catch block.
 */
package com.jalvovia.metromangz.ui.station;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.util.FileUtil;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.AppState;
import com.jalvovia.metromangz.data.MapFiles;
import com.jalvovia.metromangz.data.ResourceDownloader;
import com.jalvovia.metromangz.ui.BaseFragment;

import metro.engine.core.MetroData;

import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;

/**
 * Settings: the city, downloaded first when its data is missing, and the language. Both restart
 * the app.
 */
public class StationFragment extends BaseFragment {
    public static StationFragment newInstance() {
        return new StationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        setupToolbarBasic(rootView, false, MetroData.getText("Setting"));
        Button cityButton = rootView.findViewById(R.id.setting_city);
        cityButton.setText(MetroData.getText("City") + AppState.padWithSpaces(":", false, true) + AppPrefs.getCityAppText());
        cityButton.setOnClickListener((view) -> chooseCity());
        Button languageButton = rootView.findViewById(R.id.setting_language);
        languageButton.setText(MetroData.getText("Language") + AppState.padWithSpaces(":", false, true) + AppPrefs.getLangLabel());
        languageButton.setOnClickListener((view) -> chooseLanguage());
        return rootView;
    }

    private void chooseCity() {
        // names and mainCityCodes share indexes, so the tapped index maps straight back to a city
        // code.
        String[] names = new String[AppPrefs.mainCityCodes.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = AppPrefs.getAppText(AppPrefs.mainCityCodes[i]);
        }
        new AlertDialog.Builder(_mActivity).setItems(names, (dialog, which) -> {
            String city = AppPrefs.mainCityCodes[which];
            // A null latest version means the city has no local data, so it is downloaded before
            // it is saved.
            if (MapFiles.getLatestVersion(city) == null) {
                downloadCity(city);
            } else {
                saveCity(city);
            }
        }).show();
    }

    private void chooseLanguage() {
        // langNames and langCodes come from the same lang.csv columns, so the tapped index picks
        // the matching code.
        new AlertDialog.Builder(_mActivity).setItems(MetroData.langNames.toArray(new String[0]), (dialog, which) -> {
            AppPrefs.lang = MetroData.langCodes.get(which);
            AppPrefs.saveBasicPrefs(true);
            // The new language takes effect through a restart rather than by refreshing this
            // screen.
            AppState.restartApp(_mActivity);
        }).show();
    }

    private void saveCity(String city) {
        AppPrefs.city = city;
        AppPrefs.saveBasicPrefs(true);
        AppState.restartApp(_mActivity);
    }

    /**
     * Reads the data version, then downloads that version's zip and unzips it into the city's
     * version folder. A failure shows an alert and changes nothing.
     */
    private void downloadCity(String city) {
        showDialog(MetroData.getText("MsgDownload"));
        // The shared client is set up before the thread uses ResourceDownloader.httpClient.
        ResourceDownloader.initHttpClient();
        new Thread(() -> {
            try {
                // The body is trimmed, so a trailing newline still parses. A body that is not a
                // number throws NumberFormatException, which the catch treats like a network
                // failure.
                int version = Integer.parseInt(get(ResourceDownloader.getVersionUrl()).body().string().trim());
                Response zip = get(ResourceDownloader.buildZipUrl(city, version));
                // For version 12 the folder is the version file path plus "/12", and the zip is
                // "12.zip" beside that folder.
                String outputDir = FileUtil.join(MapFiles.getVersionFile(city), String.valueOf(version));
                String zipPath = outputDir + ".zip";
                FileUtil.makeDirs(outputDir);
                ResourceDownloader.downloadFile(zip, zipPath,
                        (progress) -> showDialog(MetroData.getText("MsgDownload") + " " + progress + "%"));
                ResourceDownloader.unzipFile(zipPath, outputDir);
                // Reached only after unzipping succeeds, so an exception leaves the zip on disk.
                new File(zipPath).delete();
                // saveCity restarts the app, so it is posted to the UI thread.
                _mActivity.runOnUiThread(() -> saveCity(city));
            } catch (Exception e) {
                // On any exception no preference is saved and the city stays as it was.
                dismissLoading();
                showAlertDialog(MetroData.getText("MsgDownloadFailed"));
            }
        }).start();
    }

    /**
     * Blocking call, so it is used only from the download thread.
     */
    private static Response get(String url) throws IOException {
        Response response = ResourceDownloader.httpClient.newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            // A failed response is closed here because the caller never receives it.
            response.close();
            throw new IOException(url + ": " + response.code());
        }
        // A successful response is returned open; the caller reads or streams its body.
        return response;
    }
}
