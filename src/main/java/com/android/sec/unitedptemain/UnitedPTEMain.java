/*
 * Shows a list of four sample screens and starts the matching activity when a row is tapped.
 */
package com.android.sec.unitedptemain;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class UnitedPTEMain extends ListActivity {
   /** Called when the activity is first created. */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order of these labels must match the case numbers in the click handler below, since
      // rows are mapped by position.
      final String[] mListCont = {"EBook Base Sample",
            "EBook Kobo Sample",
            "EBook Reader's Hub KR Sample",
            "Gallaxy SNote Sample"};
      setListAdapter(new ArrayAdapter<String>(this,
            android.R.layout.simple_list_item_1, mListCont));
               
               ListView list = getListView();
               list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  @Override
                  public void onItemClick(AdapterView<?> parent, View v,
                        int position, long id) {

                     Intent intent = null;
                     // Each position starts its own sample activity; any other position leaves the
                     // intent null, and nothing is started.
                     switch(position){
                     case 0: // Base Sample
                        intent = new Intent(UnitedPTEMain.this, EBookTestForBase.class);
                        break;
                     case 1: // Kobo Sample
                        intent = new Intent(UnitedPTEMain.this, EBookTestForKobo.class);
                        break;
                     case 2: // Reader's Hub KR Sample
                        intent = new Intent(UnitedPTEMain.this, EBookTestForReaderHubKR.class);
                        break;
                     case 3:
                        intent = new Intent(UnitedPTEMain.this, EBookTestForSNote.class);
                        break;
                     }
                     if(intent != null) startActivity(intent);
                  }
               });
   }
}
