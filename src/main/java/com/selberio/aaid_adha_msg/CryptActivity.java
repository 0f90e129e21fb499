/*
 * Exports the categories and posts held by DataBaseHelper as comma-separated text files on
 * external storage, with title, content and note fields encrypted by AESCrypt under one password
 * string shared by every call. onCreate wires the toolbar and the two buttons, and on API 23 and
 * up runs permissionList, which chooses between a dialog followed by a request and a direct
 * request for write-storage access. onRequestPermissionsResult shows a toast when that access is
 * refused. onClick builds the whole CSV for the clicked button in memory, writes it in one go, and
 * the button then stops responding. The toolbar arrow, the back key and the home menu item all
 * leave through backToHome.
 */
package com.selberio.aaid_adha_msg;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.selberio.aaid_adha_msg.db.DataBaseHelper;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;
import com.scottyab.aescrypt.AESCrypt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as the click listener for both export buttons, so onClick tells them apart by comparing
 * the view reference.
 */
public class CryptActivity
        extends AppCompatActivity
        implements View.OnClickListener {
    private Button buttonCategory;
    private Button buttonPost;
    /**
     * Created once in onCreate and read by both export branches of onClick.
     */
    private DataBaseHelper dataBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.crypt_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        buttonPost = (Button) findViewById(R.id.buttonPost);
        buttonCategory = (Button) findViewById(R.id.buttonCategory);
        dataBaseHelper = new DataBaseHelper(this);
        toolbar.setTitle(getString(R.string.crypt));
        setSupportActionBar(toolbar);
        // The toolbar is installed as the support action bar first, so the two getSupportActionBar
        // calls act on it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToHome();
            }
        });
        buttonCategory.setOnClickListener(this);
        buttonPost.setOnClickListener(this);
        // Runtime permission calls exist only from API 23 (M), so older versions skip the check
        // and rely on install-time grants.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            permissionList();
        }
    }

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other code go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                // WRITE_EXTERNAL_STORAGE is pre-set to granted, so if the result arrays leave it
                // out, for example when they come back empty, no toast is shown; only an explicit
                // denial in grantResults replaces it.
                perms.put(WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for Permissions
                if (perms.get(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "ma3titinich lpermission", Toast.LENGTH_LONG).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Collects the permissions still missing through addPermission. If write storage is denied and
     * no rationale is advised (addPermission returned false), the OK/Cancel dialog comes first and
     * the request is made only on OK. If a rationale is advised, the request is made straight
     * away. If the permission is already granted, both lists stay empty and nothing happens.
     */
    @TargetApi(23)
    private void permissionList() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "khassak lpermission bach tkhdem b had lapp" + permissionsNeeded.get(0);
                // Joins any further labels with commas; with the single permission checked here,
                // permissionsNeeded holds at most one entry and the loop body never runs.
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                message = message + "\n" +
                        "rah awa khassak kpermission bach tkhdem b had lapp";
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // permissionsList is final so this listener can capture it; the
                                // array passed on holds the same entries as the list.
                                requestPermissions(
                                        permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog: no request is made and
     * onRequestPermissionsResult is not called.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Adds the permission to the list when it is not granted, and in that case returns false only
     * when shouldShowRequestPermissionRationale is false. A granted permission returns true and
     * leaves the list unchanged.
     */
    @TargetApi(23)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        backToHome();
    }

    /**
     * Starts CategoriesActivity and finishes this one, so this screen is not left on the back
     * stack behind it.
     */
    private void backToHome() {

        Intent intent = new Intent(getApplicationContext(), CategoriesActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * The start toast appears for every click, before the button check. Each branch unhooks its
     * own button's listener and greys it out, so each export runs at most once per activity
     * instance while the other button stays live.
     */
    @Override
    public void onClick(View v) {
        Toast.makeText(this, "haaaa lcryptage bda", Toast.LENGTH_SHORT).show();
        if (v == buttonCategory) {
            buttonCategory.setOnClickListener(null);
            buttonCategory.setBackgroundResource(R.drawable.button_disabled);
            List<Category> categoryList = dataBaseHelper.getAllCategories();
            // Nine columns; each row below must emit nine fields, that is eight commas and a
            // closing newline, or later columns shift under the wrong header.
            String stirngCategoryList = "cat_id,cat_title,cat_content,cat_note,cat_image,cat_thumbnail,cat_ismain,cat_parent,cat_order\n";
            for (int i = 0; i < categoryList.size(); i++) {
                // Example: id 3, title "a,b", null content, empty note, image "x.png", null
                // thumbnail, ismain 1, parent 0, order 2 gives the row 3,E,,,x.png,,1,0,2 where E
                // is the ciphertext of "a b". A GeneralSecurityException from an encrypt call is
                // caught and the loop goes on with the next category.
                try {
                    // The title is always encrypted; content and note below are encrypted only
                    // when non-null and non-empty, otherwise their field is left empty. Commas
                    // become spaces before encryption, so decrypted text contains none.
                    stirngCategoryList +=
                            (categoryList.get(i).getId() + ","
                                    + AESCrypt.encrypt(
                                    "YOUR_CRYPT_PASSWORD",
                                    categoryList.get(i).getTitle().replace(",", " ")) + ",");
                    if (categoryList.get(i).getContent() != null) {
                        if (!categoryList.get(i).getContent().equals("")) {
                            stirngCategoryList +=
                                    (AESCrypt.encrypt(
                                            "YOUR_CRYPT_PASSWORD",
                                            categoryList.get(i).getContent().replace(",", " ")) + ",");

                        } else {
                            stirngCategoryList += ",";

                        }
                    } else {
                        stirngCategoryList += ",";
                    }
                    if (categoryList.get(i).getNote() != null) {

                        if (!categoryList.get(i).getNote().equals(
                                "")) {
                            stirngCategoryList +=
                                    (AESCrypt.encrypt(
                                            "YOUR_CRYPT_PASSWORD",
                                            categoryList.get(i).getNote().replace(",", " ")) + ",");
                        } else {
                            stirngCategoryList += ",";
                        }
                    } else {
                        stirngCategoryList += ",";
                    }

                    // Image and thumbnail are written as stored, neither encrypted nor stripped of
                    // commas.
                    if (categoryList.get(i).getImage() != null) {
                        if (!categoryList.get(i).getImage().equals("")) {
                            stirngCategoryList += categoryList.get(i).getImage() + ",";
                        } else {
                            stirngCategoryList += ",";
                        }
                    } else {
                        stirngCategoryList += ",";
                    }
                    if (categoryList.get(i).getThumbnail() != null) {
                        if (!categoryList.get(i).getThumbnail().equals("")) {
                            stirngCategoryList += categoryList.get(i).getThumbnail() + ",";
                        } else {
                            stirngCategoryList += ",";
                        }
                    } else {
                        stirngCategoryList += ",";
                    }

                    // ismain, parent and order are appended through string concatenation and the
                    // newline ends the row.
                    stirngCategoryList += (
                            categoryList.get(i).getIsmain() + ","
                                    + categoryList.get(i).getParent() + ","
                                    + categoryList.get(i).getOrder() + "\n");

                } catch (GeneralSecurityException g) {

                }
            }
            // Any exception from creating, opening or writing the file lands in the catch below
            // and shows the failure toast instead of the success one.
            try {
                // createNewFile does nothing when the file already exists, and FileOutputStream
                // then truncates it, so each export replaces the previous file.
                File myFile = new File("/sdcard/almadrassa_db_category_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                try {
                    myOutWriter.append(stirngCategoryList);
                    // Closing the writer flushes its buffer into fOut. Closing fOut alone could
                    // leave text unwritten; it is closed as well when writing fails.
                    myOutWriter.close();
                } finally {
                    fOut.close();
                }
                Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
            }
        }
        if (v == buttonPost) {
            buttonPost.setOnClickListener(null);
            buttonPost.setBackgroundResource(R.drawable.button_disabled);
            List<Post> postList = dataBaseHelper.getAllPosts();
            // Sixteen columns: four ids as plain values, encrypted title, content and note, then
            // tags, image, thumbnail and audio as plain text, then five flag columns.
            String stirngPostList = "po_id,po_integer,po_category_id,po_child_category_id,po_title,po_content,po_note,po_tags,po_image,po_thumbnail,po_audio,po_ishtml,po_isread,po_isfavorite,po_autoplay,po_bookmark\n";
            for (int i = 0; i < postList.size(); i++) {
                try {
                    // The four leading values are joined by string concatenation, so each appears
                    // in its string form.
                    stirngPostList +=
                            (postList.get(i).getId()
                                    + "," + postList.get(i).getInteger()
                                    + "," + postList.get(i).getCategeryId()
                                    + "," + postList.get(i).getChildCategeryId()
                                    + ",");
                    // Title, content and note follow the same rule as category content: encrypted
                    // when non-null and non-empty, an empty field otherwise.
                    if (postList.get(i).getTitle() != null) {
                        if (!postList.get(i).getTitle().equals("")) {
                            stirngPostList +=
                                    (AESCrypt.encrypt(
                                            "YOUR_CRYPT_PASSWORD",
                                            postList.get(i).getTitle().replace(",", " ")) + ",");
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }
                    if (postList.get(i).getContent() != null) {
                        if (!postList.get(i).getContent().equals("")) {
                            stirngPostList +=
                                    (AESCrypt.encrypt(
                                            "YOUR_CRYPT_PASSWORD",
                                            postList.get(i).getContent().replace(",", " ")) + ",");
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList += ",";
                    }

                    if (postList.get(i).getNote() != null
                            ) {
                        if (!postList.get(i).getNote().equals("")) {
                            stirngPostList +=
                                    (AESCrypt.encrypt(
                                            "YOUR_CRYPT_PASSWORD",
                                            postList.get(i).getNote().replace(",", " ")) + ",");
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList +=
                                ",";
                    }

                    // Tags are written as plain text, so commas are replaced with spaces; a comma
                    // left in would split the tags into extra columns.
                    if (postList.get(i).getTags() != null) {
                        if (!postList.get(i).getTags().equals("")) {
                            stirngPostList +=
                                    postList.get(i).getTags().replace(",", " ") + ",";
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList +=
                                ",";
                    }

                    if (postList.get(i).getImage() != null) {
                        if (!postList.get(i).getImage().equals("")) {
                            stirngPostList +=
                                    postList.get(i).getImage() + ",";
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList +=
                                ",";
                    }
                    if (postList.get(i).getThumbnail() != null) {
                        if (!postList.get(i).getThumbnail().equals("")) {
                            stirngPostList +=
                                    postList.get(i).getThumbnail() + ",";
                        } else {
                            stirngPostList += ",";
                        }
                    } else {
                        stirngPostList +=
                                ",";
                    }

                    // Audio is the last text column and, like image and thumbnail, is copied as
                    // stored.
                    if (postList.get(i).getAudio() != null) {
                        if (!postList.get(i).getAudio().equals("")) {
                            stirngPostList +=
                                    postList.get(i).getAudio() + ",";
                        } else {
                            stirngPostList +=
                                    ",";
                        }
                    } else {
                        stirngPostList +=
                                ",";
                    }

                    // The five flags close the row and line up with po_ishtml through po_bookmark
                    // in the header.
                    stirngPostList +=
                            (postList.get(i).getIshtml() + ","
                                    + postList.get(i).getIsread() + ","
                                    + postList.get(i).getIsfavorite() + ","
                                    + postList.get(i).getAutoplay() + ","
                                    + postList.get(i).getBookmark() + "\n");
                } catch (GeneralSecurityException g) {

                }


            }
            try {
                // A separate file from the category export, so the two exports never overwrite
                // each other; the success and failure toasts reuse the category texts.
                File myFile = new File("/sdcard/almadrassa_db_post_crypt.txt");
                myFile.createNewFile();
                FileOutputStream fOut = new FileOutputStream(myFile);
                OutputStreamWriter myOutWriter =
                        new OutputStreamWriter(fOut);
                try {
                    myOutWriter.append(stirngPostList);
                    myOutWriter.close();
                } finally {
                    fOut.close();
                }
                Toast.makeText(this, "generate almadrassa_db_crypt txt completed", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "generate almadrassa_db_crypt txt failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_crypt, menu);
        // Returning true makes the menu_crypt items appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_home:
                backToHome();
                break;
            default:
                break;
        }
        // super is still called after backToHome, and its return value is passed back for every
        // item, action_home included.
        return super.onOptionsItemSelected(item);
    }

}
