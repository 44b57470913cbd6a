/*
 * Shows a flat list that mixes group headers and contacts in a RecyclerView grid. Each
 * Section_contact entry becomes a full-width header row and every other entry becomes a one-cell
 * contact tile. The list object is handed in by its owner and shared with it; the owner clears and
 * refills it, and this adapter only reads it by position. Header taps and the toggle button report
 * the new expanded state through SectionStateChangeListener_Contact, and the owner then
 * regenerates the list and refreshes the adapter. Header icons dial, text or email the group, and
 * a contact tile opens that contact's detail page.
 */
package com.fenvolin.Contactinformation.Adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Util.ExpandNewDesign.adapters.ItemClickListener;
import com.fenvolin.Contactinformation.Contact_Details_page;
import com.fenvolin.Contactinformation.Pojo.Contact_U;
import com.fenvolin.Contactinformation.Pojo.SectionStateChangeListener_Contact;
import com.fenvolin.Contactinformation.Pojo.Section_contact;
import com.nortenix.elar.DropoffRetriveAddPage;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionedExpandableGridAdapter_Contact extends
	RecyclerView.Adapter<SectionedExpandableGridAdapter_Contact.ViewHolder> {

  /**
   * View types are layout resource ids, so onCreateViewHolder can pass the view type straight to
   * the inflater without a lookup table.
   */
  private static final int VIEW_TYPE_SECTION = R.layout.layout_section_contact;
  private static final int VIEW_TYPE_ITEM = R.layout.layout_item_contact;

  private final Context mContext;
  private final SectionStateChangeListener_Contact mSectionStateChangeListener;
  private final ItemClickListener mItemClickListener;
  UserSessionManager session;
  String Base_url;

  private ArrayList<Object> mDataArrayList;
  SharedPreferences sprefs;
  String lang;
  /**
   * These three defaults are overwritten in the constructor from the default shared preferences,
   * so only the constructor's fallback values matter in practice.
   */
  String currentBackgroundColor = "9f000000";
  String currentAlpha = "0";
  String currentAlpha_value = "1";
  /**
   * Read once at construction, so later changes to these preferences are not seen by an adapter
   * that already exists.
   */
  final String select_status, select_path;
  public SectionedExpandableGridAdapter_Contact(Context context,
                                        ArrayList<Object> dataArrayList, final GridLayoutManager gridLayoutManager,
                                        SectionStateChangeListener_Contact sectionStateChangeListener)
  {
    mContext = context;
    mSectionStateChangeListener = sectionStateChangeListener;
    mDataArrayList = dataArrayList;
    session = new UserSessionManager(mContext);
    // The session map supplies the server prefix that is joined to each contact's relative image
    // path, and the language code that picks the toast texts.
    HashMap<String, String> user = session.getUserDetails();
    Base_url = user.get("Base_url");
    lang = user.get("language");
    sprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    currentBackgroundColor=sprefs.getString("backgroundColor", "9f000000");
    currentAlpha=sprefs.getString("currentAlpha", "0");
    // The value is later parsed with Integer.parseInt and passed to Drawable.setAlpha, so it must
    // be a decimal string; setAlpha expects 0 to 255, where "225" is nearly opaque and "0" is
    // invisible.
    currentAlpha_value=sprefs.getString("currentAlpha_value", "225");
    select_status=sprefs.getString("select_status", "");
    select_path=sprefs.getString("select_path", "");
    // Headers take the whole row and contacts take one cell each. With a span count of 3, a header
    // fills all three columns and the contacts below it wrap three to a row.
    final GridLayoutManager.SpanSizeLookup layoutManagerSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
      }
    };
    gridLayoutManager.setSpanSizeLookup(layoutManagerSpanSizeLookup);

    mItemClickListener = null;
  }

  // Checks whether the position should be a section
  private boolean isSection(int position) {
	
    // Anything that is not a Section_contact is treated as an item, and onBindViewHolder casts it
    // to Contact_U, so the list may hold only these two types.
    return mDataArrayList.get(position) instanceof Section_contact;
  }

  // Creates new ViewHolders for the item/section views based on viewType
  @Override
  public SectionedExpandableGridAdapter_Contact.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  final int viewType)
  {
	  
    // Because viewType is a layout id, the same value both inflates the layout and tells the
    // ViewHolder which child views to look up.
    return new SectionedExpandableGridAdapter_Contact.ViewHolder(
    		
        LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);
     
  }

  /**
   * Shared between speakHoldListener and speakTouchListener: the long-click callback sets it, and
   * the touch listener clears it when the finger is lifted.
   */
  private boolean isSpeakButtonLongPressed = false;

  // Binds the onClickListeners/data to the ViewHolders
  @Override
  public void onBindViewHolder(final SectionedExpandableGridAdapter_Contact.ViewHolder holder, int position)
  {	 
    switch (holder.viewType) {
      case VIEW_TYPE_ITEM:
    	  // The row background's alpha comes from the stored preference, so every tile uses the
    	  // user-chosen transparency.
    	  final Drawable background = holder.item_whole_row.getBackground();
     	  background.setAlpha(Integer.parseInt(currentAlpha_value));
          final Contact_U item = (Contact_U) mDataArrayList.get(position);
   
          String name = item.getUSR_FirstName();
          String lname = item.getUSR_LastName();
          
          holder.itemTextView.setText(Html.fromHtml(name));
          holder.text_lastname.setText(Html.fromHtml(lname));
          
          Log.d("name",""+name);
          Log.d("lname",""+lname);
          Log.d("Group_id_user",""+item.getGroup_id());
          // getGroup_status must not be null here, because equalsIgnoreCase is called on it
          // directly. A status of "2" shows the tv_teacher label; for any other status the label
          // is hidden.
          if(item.getGroup_status().equalsIgnoreCase("2")) {
        	  holder.tv_teacher.setVisibility(View.VISIBLE);
              // Only the "sw" language replaces the label text; for other languages the text set
              // in the layout stays.
              if(lang.equalsIgnoreCase("sw")) {
        	      holder.tv_teacher.setText("(Lärare)");
              } 
          } else {
        	  holder.tv_teacher.setVisibility(View.GONE);
          }
          // The image address is the session prefix plus the contact's path, trimmed of
          // surrounding whitespace. For example, a prefix ending in "/" plus "u/1.png " yields the
          // prefix followed by "u/1.png".
          String s = Base_url + item.getUSR_image();
           final String uri = s.trim();
          
          // Picasso shows app_icon_trans while the image loads and logo if the load fails, so the
          // tile always shows some image.
          Picasso.with(mContext).load(Uri.parse(uri)).placeholder(R.drawable.app_icon_trans).error(R.drawable.logo).into(holder.new_image);
          // The listener is attached on every bind, so a recycled tile always opens the contact it
          // currently shows, because the closure captures this binding's item.
          holder.view.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
            	  holder.view.setSelected(true);
                  String studentid=item.getUserid(); 

                  String studentimage=item.getUSR_image();
                  String studentname=item.getUSR_FirstName()+" "+item.getUSR_LastName(); 
                  Intent i = new Intent(mContext, Contact_Details_page.class);
                  Bundle bundle = new Bundle();
                  bundle.putString("student_id", studentid);
                  bundle.putString("student_name", studentname);
                  // The detail page gets the full trimmed address, not the relative path stored in
                  // studentimage.
                  bundle.putString("student_image", uri);
                  i.putExtras(bundle);
                  mContext.startActivity(i);
              }
          });
       
          System.out.print("linee" +s+ "\n");
          System.out.print(uri+ "\n");
         
          break;
          
      case VIEW_TYPE_SECTION:
       
          final Section_contact section = (Section_contact) mDataArrayList.get(position);
        
                
             	  // Headers use the same alpha preference as the contact tiles, applied to the
             	  // sec_con background.
             	  Drawable cc = holder.sec_con.getBackground();
             	  cc.setAlpha(Integer.parseInt(currentAlpha_value));
             	   
          // Each contact icon is shown only when its value is non-null and non-empty, so a group
          // without that channel shows no icon for it.
          if(section.getGroup_email()!=null && !section.getGroup_email().equalsIgnoreCase("")) {
        	  holder.img_email.setVisibility(View.VISIBLE);
          } else {
        	  holder.img_email.setVisibility(View.GONE);  
          } 
          
          if(section.getGroup_mobile()!=null && !section.getGroup_mobile().equalsIgnoreCase("")) {
        	  holder.img_phone.setVisibility(View.VISIBLE);
          } else {
        	  holder.img_phone.setVisibility(View.GONE);  
          } 
           if(section.getGroup_sms() !=null && !section.getGroup_sms().equalsIgnoreCase("")) {
        	  holder.img_message.setVisibility(View.VISIBLE);
          } else {
        	  holder.img_message.setVisibility(View.GONE);  
          } 
           
           if(section.getGroup_email()!=null && !section.getGroup_email().equalsIgnoreCase("")) {
         	  holder.img_email.setVisibility(View.VISIBLE);
           } else {
         	  holder.img_email.setVisibility(View.GONE);  
           } 
           
          
           // The click handlers check the value again and show a toast in the session language
           // when it is missing, so a tap on an icon always gives some feedback.
           holder.img_phone.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   if(section.getGroup_mobile()!=null && !section.getGroup_mobile().equalsIgnoreCase(""))
                   {
                       // ACTION_DIAL opens the dialer with the number filled in; it does not place
                       // the call.
                       Intent i = new Intent(Intent.ACTION_DIAL,
                               Uri.parse("tel:" + section.getGroup_mobile()));
                       mContext.startActivity(i);

                   }else{
                       if(lang.equalsIgnoreCase("sw")) {
                	      Toast.makeText(mContext, "Har inte ett registrerat telefonnummer", Toast.LENGTH_SHORT).show();
                       } else {
                    	   Toast.makeText(mContext, "Doesn't have a phone number", Toast.LENGTH_SHORT).show();  
                       }
                   }

               }
           });
           holder.img_message.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(section.getGroup_sms() !=null && !section.getGroup_sms().equalsIgnoreCase(""))
                   {
                       // The smsto scheme with ACTION_SENDTO opens a messaging app addressed to
                       // the group, with the sms_body extra as the prefilled text.
                       Uri uri = Uri.parse("smsto:" + section.getGroup_sms());
                       Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                       it.putExtra("sms_body", "your text");
                       mContext.startActivity(it);

                   }else{
                       if(lang.equalsIgnoreCase("sw")) {
                 	      Toast.makeText(mContext, "Har inte ett registrerat telefonnummer", Toast.LENGTH_SHORT).show();
                        } else {
                     	   Toast.makeText(mContext, "Doesn't have a phone number", Toast.LENGTH_SHORT).show();  
                        }
                   }
               }
           });

           holder.img_email.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if(section.getGroup_email()!=null && !section.getGroup_email().equalsIgnoreCase(""))
                   {
                       // The message/rfc822 type together with the chooser lets the user pick an
                       // email app; EXTRA_EMAIL needs an array, so the single address is wrapped
                       // in one.
                       Intent intent = new Intent(Intent.ACTION_SEND);
                       intent.setType("message/rfc822");
                       intent.putExtra(Intent.EXTRA_EMAIL, new String[] { ""+section.getGroup_email() });

                       mContext.startActivity(Intent.createChooser(intent, "Send Email"));

                   }else{

                       if(lang.equalsIgnoreCase("sw")) {
                 	      Toast.makeText(mContext, "Har inte ett registrerad epost", Toast.LENGTH_SHORT).show();
                        } else {
                     	   Toast.makeText(mContext, "Doesn't have a dedicated emailadress", Toast.LENGTH_SHORT).show();  
                        }
                   }
               }
           });

        String sec_name = section.getGroup_name();
        holder.sectionTextView.setText(Html.fromHtml(sec_name));
            holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
        	@Override
            public void onClick(View v) {
        		
            	// setChecked changes the toggle from its bound state, so it also fires the
            	// checked-change listener set below. As a result the helper receives the new state
            	// both from that listener and from the direct call that follows.
            	if (section.isExpanded)
            	 {
            		 holder.sectionToggleButton.setChecked(false);
                     mSectionStateChangeListener.onSectionStateChanged(section, false);
                 } else 
                    { 
                	   holder.sectionToggleButton.setChecked(true);
                      mSectionStateChangeListener.onSectionStateChanged(section, true);
                     }
          }            
        });
        
        // The old listener is removed first so that restoring the checked state of a recycled
        // holder does not report a change for a section it bound earlier.
        holder.sectionToggleButton.setOnCheckedChangeListener(null);
        holder.sectionToggleButton.setChecked(section.isExpanded);
        // The up arrow marks an expanded group and the down arrow a collapsed one. The listener
        // below keeps this in step when the user toggles the button.
        holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(section.isExpanded ? R.drawable.up_arrow : R.drawable.downarrow));
        // The listener reports the toggle to the helper, which rebuilds the shared list only when
        // the RecyclerView is not computing a layout.
        holder.sectionToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
            if(isChecked) {
            holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.up_arrow));
            } else {
                holder.sectionToggleButton.setBackground(mContext.getResources().getDrawable(R.drawable.downarrow));
            }

          }
        });

        holder.drp_header_layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
                Toast.makeText(mContext, "false", Toast.LENGTH_SHORT).show();
            	// Works the same as a tap on the section title, but first shows a short toast.
            	if (section.isExpanded)
            	 {
            		 holder.sectionToggleButton.setChecked(false);
                     mSectionStateChangeListener.onSectionStateChanged(section, false);
                 } else 
                    { 
                	   holder.sectionToggleButton.setChecked(true);
                      mSectionStateChangeListener.onSectionStateChanged(section, true);
                     }
         
            }
        });
        break;
    }
  }

  // Returns the total count of items in the list
  @Override
  public int getItemCount() {
    // Counts headers plus the contacts of expanded groups only, because the helper adds a group's
    // items to the shared list only while that group is expanded.
    return mDataArrayList.size();
  }

  /**
   * Returns a layout id, which onCreateViewHolder then inflates directly.
   */
  @Override
  public int getItemViewType(int position) {
    return (isSection(position)
            ? VIEW_TYPE_SECTION
            : VIEW_TYPE_ITEM);
  }
  // ViewHolder for the item and section views
  protected static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Only the fields of the holder's own layout are filled in; the others stay null, so binding
     * code must use only the fields that match viewType.
     */
    int viewType;
    LinearLayout lin_phone,lin_message,lin_email;
    View view,view_email,view_phone,view_msg;
    TextView sectionTextView,tv_id_std,tv_teacher;
    ToggleButton sectionToggleButton;
    ImageView img_phone,img_email,img_message;
    TextView itemTextView,text_lastname;
    ImageView new_image;
    RelativeLayout drp_header_layout2,item_whole_row;
    LinearLayout sec_con,drp_header_layout,lay_con_item;

    /**
     * The layout's root view is kept in view so that onBindViewHolder can attach the tile's click
     * listener to the whole row.
     */
    public ViewHolder(View view, int viewType) {
      super(view);
      this.viewType = viewType;
      this.view=view;
      if (viewType == VIEW_TYPE_ITEM) {
        itemTextView = (TextView) view.findViewById(R.id.text_item);
        text_lastname=(TextView)view.findViewById(R.id.text_lastname);
        tv_teacher=(TextView)view.findViewById(R.id.tv_teacher);
        new_image=(ImageView)view.findViewById(R.id.im_new_image) ;
        lay_con_item=(LinearLayout)view.findViewById(R.id.lay_con_item);
        item_whole_row=(RelativeLayout)view.findViewById(R.id.item_whole_row);
      }
      else {
        sectionTextView = (TextView) view.findViewById(R.id.text_section);
        drp_header_layout=(LinearLayout)view.findViewById(R.id.drp_header_layout);
        sec_con=(LinearLayout)view.findViewById(R.id.sec_con);
        drp_header_layout2=(RelativeLayout)view.findViewById(R.id.drp_header_layout2);
        tv_id_std=(TextView) view.findViewById(R.id.tv_id_std);
        sectionToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_section);
        img_phone=(ImageView)view.findViewById(R.id.img_phone);
        img_email=(ImageView)view.findViewById(R.id.img_email);
        img_message=(ImageView)view.findViewById(R.id.img_message);
        view_email=(View)view.findViewById(R.id.view_email);
        view_msg=(View)view.findViewById(R.id.view_msg);
        view_phone=(View)view.findViewById(R.id.view_phone);
        lin_email=(LinearLayout)view.findViewById(R.id.lin_email);
        lin_message=(LinearLayout)view.findViewById(R.id.lin_msg);
        lin_phone=(LinearLayout)view.findViewById(R.id.lin_phone);
      }
    }
  }


  // OnLongClickListener which marks the Speak Button as long pressed.
  View.OnLongClickListener speakHoldListener = new View.OnLongClickListener() {

    // Returning true consumes the long click. Its only effect is to set the flag that
    // speakTouchListener reads when the finger is lifted.
    @Override
    public boolean onLongClick(View pView) {
      isSpeakButtonLongPressed = true;
      return true;
    }
  };

  // OnTouchListener which forwards the event to the view and opens the drop-off page after a long press.
  View.OnTouchListener speakTouchListener = new View.OnTouchListener() {

    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {
    	
    	
      // The event is forwarded to the view first so that the view's own handling runs, including
      // the long-press detection that sets the flag. The method returns false, so the touch is not
      // reported as consumed.
      pView.onTouchEvent(pEvent);
      // We're only interested in when the button is released.
      if (pEvent.getAction() == MotionEvent.ACTION_UP) {
        // We're only interested in anything if our speak button is currently pressed.
        if (isSpeakButtonLongPressed) {
          // The flag is cleared before the page opens, so the next plain tap does not open it
          // again.
          isSpeakButtonLongPressed = false;
        	String studentid="";

          // mContext must be an Activity for this cast to succeed. The drop-off page replaces
          // whatever fragment is in content_frame and receives empty student id and name values.
          FragmentManager fm = ((Activity)mContext).getFragmentManager();
          DropoffRetriveAddPage rFragment = new DropoffRetriveAddPage();
          Bundle bundle = new Bundle();
          bundle.putString("student_id", studentid);
          bundle.putString("student_name", studentid);
          rFragment.setArguments(bundle);
          FragmentTransaction ftt = fm.beginTransaction();
          ftt.replace(R.id.content_frame, rFragment);
          ftt.commit();
        }
      }
      return false;
    }
  };

}
