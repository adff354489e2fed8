/*
 * Generic data-access base built on an SQLiteOpenHelper. Its overridable insert, query, count,
 * update and delete methods have placeholder bodies that return -1, null or 0 or do nothing. The
 * final async methods each start a new thread that runs insertBatch, queryAll or deleteBatch and
 * then notify an optional callback. Subclasses reach the helper's databases through the two
 * protected getters.
 */
package com.syrifen.liblibrary.db.sql;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.run.RunnableAsync;
import com.syrifen.liblibrary.run.RunnableCallback;

import java.util.List;

/**
 * D is the element type taken and returned by every data method and callback.
 */
public class Sql<D> {
    private SQLiteOpenHelper helper;

    public Sql(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected SQLiteDatabase getReadableDatabase(){
        return helper.getReadableDatabase();
    }

    protected SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }
    /*insert*/
    public long insert(D d) {
        return -1;
    }

    public void insertBatch(List<D> ds) {
    }

    public final void insertAll(List<D> ds) {
        // Passes a null callback, so the batch insert runs in the background with no completion
        // notice.
        insertAllAsync( ds, null);
    }

    public final void insertAllAsync( List<D> ds, InsertCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both insertBatch and onInserted run on this new thread, not on the caller's
                // thread.
                insertBatch(ds);
                if (callback!=null){
                    callback.onInserted();
                }
            }
        }).start();
    }


    /*select*/
    public D findById(long id) {
        return null;
    }

    public List<D> queryAll() {
        return null;
    }

    public int count() {
        return 0;
    }

    public void update(D d) {
    }

    public final void selectAllAsync( final SelectAllCallback<D> callback) {
        // queryAll runs in doInBackground, and its list (null with the default body) goes to
        // onSelected; RunnableAsync decides which thread onResult uses.
        new Thread(new RunnableAsync(new RunnableCallback<List<D>>() {
            @Override
            public List<D> doInBackground() {
                return queryAll();
            }

            @Override
            public void onResult(List<D> result) {
                if (callback!=null){
                    callback.onSelected(result);
                }
            }
        })).start();
    }
    /*delete*/
    public void delete(D d) {
    }

    public void deleteBatch(List<D> ds) {
    }

    public final void deleteAll( List<D> ds ) {
        deleteBatchAsync( ds, null);
    }

    public final void deleteBatchAsync(final  List<D> ds, final DeleteCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Like the insert path, deleteBatch and onDeleted both run on this new background
                // thread.
                deleteBatch(ds);
                if (callback!=null){
                    callback.onDeleted();
                }
            }
        }).start();

    }
    public  void onCreate(){
    }

    public interface DeleteCallback{
        void onDeleted();
    }
    public interface InsertCallback{
        void onInserted();

    }
    public  interface  SelectAllCallback<D>{
         void  onSelected(List<D> ds);
    }
}
