/*
 * Persists app data by writing each list whole to a private internal file with Java serialization
 * and reading it back whole. Every save therefore replaces the earlier file, and callers change
 * data by loading, modifying and saving. Loads never return null: a missing or unreadable file
 * yields a new empty list, and save failures are only printed. Favorites, personal-record and log
 * files are prefixed with the signed-in Firebase user's display name, while the other files are
 * shared. childList keeps a live listener on the users node, and saveUserData stores credentials
 * in SharedPreferences with a hashed password.
 */
package com.zalneno.crossfitwods.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.zalneno.crossfitwods.objects.Comments;
import com.zalneno.crossfitwods.objects.PersonalRecord;
import com.zalneno.crossfitwods.objects.User;
import com.zalneno.crossfitwods.objects.WODs;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DataHelper {
    private static final String FILE_NAME = "wods.dat";
    private static final String FILE_GIRLS = "girls.dat";
    private static final String FILE_HEROES = "heroes.dat";
    private static final String FILE_COMMENTS = "comments.dat";
    private static final String FILE_USER = "user.dat";

    /**
     * These hold the result of the latest childList call. user ends up as the last child read, or
     * a fresh empty User if no data has arrived yet.
     */
    static User user;
    private static ArrayList<User> list;
    /**
     * This is the listener registered by the latest childList call, kept so that the next call can
     * unregister it.
     */
    private static ValueEventListener usersListener;

    // Returns a list that is filled asynchronously with the users stored in Firebase
    public static ArrayList<User> childList(Context context) {

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference mRef = database.getReference();
        // A new list object is made on each call, so lists returned earlier keep their contents
        // but stop receiving updates once their listener is removed below.
        list = new ArrayList<>();
        user = new User();
        // Only the latest list is filled, so the listener of an earlier call is removed
        if (usersListener != null) mRef.child("users").removeEventListener(usersListener);
        // The list returned below is still empty at this point. onDataChange runs later on the
        // main thread with the first snapshot, and again on every change under users.
        mRef.child("users").addValueEventListener(usersListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Clearing first makes the list mirror the current snapshot instead of growing
                // with each change.
                list.clear();
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // getValue maps each child onto User, and users are added in snapshot order.
                    user = ds.getValue(User.class);
                    list.add(user);
                }
            }

            // A cancelled read leaves the list holding whatever it last held.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

        });
        return list;
    }

    /**
     * Writes three keys with commit(), which blocks until they are stored. The password is only
     * ever put into the preferences after passing through hashPassword.
     */
    public static void saveUserData(SharedPreferences sp, String username, String email, String password) {
        SharedPreferences.Editor editor = sp.edit();

        editor.putString("USER_NAME", username);
        editor.putString("USER_EMAIL", email);
        editor.putString("USER_PASSWORD", hashPassword(password));

        editor.commit();
    }

    // The password is kept only as a salted PBKDF2 hash: Base64 "salt:hash"
    private static String hashPassword(String password) {
        try {
            // A fresh 16-byte random salt per call makes two hashes of the same password differ.
            // Checking a password therefore means splitting out the stored salt and rehashing with
            // it.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit key yields 32 hash bytes.
            // Encoded without line wraps, the 16 salt bytes take 24 characters and the hash takes
            // 44, so the stored value is 69 characters.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure is rethrown unchecked before commit is reached, so saveUserData then
            // stores none of its three keys.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes the whole list as one serialized object, and MODE_PRIVATE truncates any earlier
     * wods.dat. A successful save therefore leaves only this list in the file.
     */
    public static void saveWODs(Context context, ArrayList<WODs> currentWODs) {
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentWODs);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<WODs> loadWODs(Context context) {
        // Loading the file if it exists, if it does not then returns a new ArrayList<WODs>
        ArrayList<WODs> list = null;
        try {
            FileInputStream fis = context.openFileInput(FILE_NAME);
            ObjectInputStream is = new ObjectInputStream(fis);
            // The cast is unchecked, so whatever object the file holds is returned as this list
            // type. If a class no longer matches its serialized form, readObject throws, and the
            // method falls back to an empty list.
            list = (ArrayList<WODs>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    // Favorites are stored in a separate file for each user
    public static void saveFav(Context context, ArrayList<WODs> currentWODs) {
        // The file name is the display name followed by favs.dat, so coach becomes coachfavs.dat
        // and a null display name gives nullfavs.dat. With no signed-in user, fUser is null and
        // the exception is thrown inside the try, so it is only printed and nothing is saved.
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(fUser.getDisplayName() +
                    "favs.dat", Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentWODs);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<WODs> loadFav(Context context) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        // Loading the file if it exists, if it does not then returns a new ArrayList<WODs>
        ArrayList<WODs> list = null;
        try {
            // With no signed-in user, getDisplayName throws inside the try, so the method returns
            // an empty list.
            FileInputStream fis = context.openFileInput(fUser.getDisplayName() +
                    "favs.dat");
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<WODs>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    /**
     * Girls and Hero lists follow the same whole-file pattern as saveWODs, each in its own shared
     * file.
     */
    public static void saveGirls(Context context, ArrayList<WODs> currentWODs) {
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(FILE_GIRLS, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentWODs);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<WODs> loadGirls(Context context) {
        // Loading the file if it exists, if it does not then returns a new ArrayList<WODs>
        ArrayList<WODs> list = null;
        try {
            FileInputStream fis = context.openFileInput(FILE_GIRLS);
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<WODs>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    public static void saveHero(Context context, ArrayList<WODs> currentWODs) {
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(FILE_HEROES, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentWODs);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<WODs> loadHero(Context context) {
        // Loading the file if it exists, if it does not then returns a new ArrayList<WODs>
        ArrayList<WODs> list = null;
        try {
            FileInputStream fis = context.openFileInput(FILE_HEROES);
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<WODs>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    /**
     * user.dat is shared by every account on the device and is not split per signed-in user.
     */
    public static void saveUser(Context context, ArrayList<User> currentUser) {
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(FILE_USER, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentUser);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<User> loadUser(Context context) {
        // Loading the file if it exists, if it does not then returns a new ArrayList<User>
        ArrayList<User> users = null;
        try {
            FileInputStream fis = context.openFileInput(FILE_USER);
            ObjectInputStream is = new ObjectInputStream(fis);
            users = (ArrayList<User>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (users == null) {
            return new ArrayList<>();
        } else {
            return users;
        }
    }


    // The following method are used specific for Comments data
    public static void saveComments(Context context, ArrayList<Comments> currentComments) {
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(FILE_COMMENTS, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentComments);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Comments> loadComments(Context context) {
        ArrayList<Comments> list = null;
        try {
            FileInputStream fis = context.openFileInput(FILE_COMMENTS);
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<Comments>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }


    // Personal records and log entries are stored in a separate file for each user
    private static final String FILE_PR = "pr.dat";
    /**
     * Both names are used only as suffixes after the display name, as in coachpr.dat and
     * coachlog.dat, so personal records and log entries never share a file.
     */
    private static final String FILE_LOG = "log.dat";

    /**
     * Writes the personal-record list. saveLog below takes the same type but writes the separate
     * log file, so the two calls must not be swapped.
     */
    public static void savePR(Context context, ArrayList<PersonalRecord> currentPR) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(fUser.getDisplayName() +
                    FILE_PR, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentPR);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<PersonalRecord> loadPR(Context context) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        // Loading the file if it exists, if it does not then returns a new ArrayList<PersonalRecord>
        ArrayList<PersonalRecord> list = null;
        try {
            FileInputStream fis = context.openFileInput(fUser.getDisplayName() +
                    FILE_PR);
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<PersonalRecord>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

    /**
     * CustomDialogs.prDialog calls loadLog and then this method, prepending one entry each time.
     */
    public static void saveLog(Context context, ArrayList<PersonalRecord> currentPR) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        try {
            // Creating an internal file and saving it
            FileOutputStream fos = context.openFileOutput(fUser.getDisplayName() +
                    FILE_LOG, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(currentPR);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<PersonalRecord> loadLog(Context context) {
        FirebaseUser fUser = FirebaseAuth.getInstance().getCurrentUser();
        // Loading the file if it exists, if it does not then returns a new ArrayList<PersonalRecord>
        ArrayList<PersonalRecord> list = null;
        try {
            FileInputStream fis = context.openFileInput(fUser.getDisplayName() + FILE_LOG);
            ObjectInputStream is = new ObjectInputStream(fis);
            list = (ArrayList<PersonalRecord>) is.readObject();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        } else {
            return list;
        }
    }

}
