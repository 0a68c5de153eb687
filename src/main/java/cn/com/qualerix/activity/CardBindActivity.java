/*
 * Shows an identity check and the user's points cards. init asks the server whether the identity
 * is verified. onSuccess then either shows an ID entry form or builds the card list. A successful
 * ID verification or card binding hides the form and rebuilds the list through initListView. The
 * adapter calls onBind with the chosen cards, and that binding request again returns to onSuccess.
 */
package cn.com.qualerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.qualerix.Methods;
import cn.com.qualerix.R;
import cn.com.qualerix.adapter.CardListAdapter;
import cn.com.qualerix.data.BindCardList;
import cn.com.qualerix.data.CardInfo;
import cn.com.qualerix.data.ListModel;
import cn.com.qualerix.net.IRequestCallback;
import cn.com.qualerix.net.TaskMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is both the request callback and the adapter listener, so every request started
 * here reports back to onSuccess or onError in this class.
 */
public class CardBindActivity extends BaseActivity implements IRequestCallback, CardListAdapter.Listener{
  
  private static final int REQUEST_CODE_BIND = 110;
  public static final String CAN_BIND_CARD_LIST = "can_bind_card_list";
  
  @Override
  protected void localOnCreate(Bundle savedInstanceState) {
    init();
  }
  
  private void init(){
    setLeft();
    setTitle(getResources().getString(R.string.card_bind));
    setContentView(R.layout.activity_card_bind);
    Map<String, String> is_verify_id_params = new HashMap<String, String>();
    // The request carries no parameters, and its response decides whether the form or the list
    // appears.
    TaskMethod.API_NO_V2_CARD_IS_VERIFY_ID.newRequest(is_verify_id_params, this, this).start();
  }

  @Override
  public void onSuccess(TaskMethod task, Object data) {
    switch (task) {
      case API_NO_V2_CARD_IS_VERIFY_ID:
        // The response is cast without a check, so any data that is not a ListModel would throw
        // ClassCastException here.
        ListModel<BindCardList> listModel = (ListModel<BindCardList>) data;
        if(listModel!=null){
          List<BindCardList> list = listModel.getList();
          if(list!=null){
            // Each entry is handled on its own. Because initListView replaces the adapter data,
            // the last verified entry decides what the list shows.
            for (BindCardList bindCardList : list) {
              if(bindCardList!=null){
                String is_verify = bindCardList.getIs_verify();
                //0-未验证身份,1-已验证身份
                if("0".equals(is_verify)){
                  findViewById(R.id.ll).setVisibility(View.VISIBLE);
                  // This listener is set once per unverified entry, and each later call replaces
                  // the earlier one.
                  findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                      EditText et = (EditText) findViewById(R.id.et);
                      String id_no = et.getText().toString().trim();
                      if(TextUtils.isEmpty(id_no)){
                        Methods.showToast(CardBindActivity.this, getResources().getString(R.string.card_bind_hint));
                      }else if(!id_no.matches("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])")){
                        Methods.showToast(CardBindActivity.this, getResources().getString(R.string.wrong_id_tip));
                      }else{
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id_no", id_no);
                        // The result comes back through the API_NO_V2_CARD_VERIFY_ID case below.
                        TaskMethod.API_NO_V2_CARD_VERIFY_ID.newRequest(params, CardBindActivity.this, CardBindActivity.this).start();
                      }
                    }
                  });
                }else if("1".equals(is_verify)){
                  initListView(bindCardList);
                }
              }
            }
          }
        }
        break;
      case API_NO_V2_CARD_BINDING:
      case API_NO_V2_CARD_VERIFY_ID:
        // Verification and binding responses share this handling: the ID form is hidden and every
        // returned entry rebuilds the list.
        findViewById(R.id.ll).setVisibility(View.GONE);
        ListModel<BindCardList> listModel2 = (ListModel<BindCardList>) data;
        if(listModel2!=null){
          List<BindCardList> list = listModel2.getList();
          if(list!=null){
            for (BindCardList bindCardList : list) {
              if(bindCardList!=null){
                initListView(bindCardList);
              }
            }
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public boolean onError(TaskMethod task, int errorcoode, String errormessage) {
    // Errors get no handling here, and false is returned for every task.
    return false;
  }
  
  /**
   * Builds the rows in order. First comes a type 0 identity row with mobile and ID number. Then
   * come type 1 headers, each followed by its card rows of type 2 or 3.
   */
  private void initListView(BindCardList bindCardList){
    List<CardInfo> list = new ArrayList<CardInfo>();
    CardInfo cardInfo = new CardInfo();
    cardInfo.setType(0);
    cardInfo.setMobile(bindCardList.getMobile());
    cardInfo.setId_no(bindCardList.getId_no());
    list.add(cardInfo);
    String is_binding = bindCardList.getIs_binding();
    if("0".equals(is_binding)){
      List<CardInfo> card_list = bindCardList.getCard_list();
      if(card_list!=null){
        int size = card_list.size();
        CardInfo headerInfo = new CardInfo();
        headerInfo.setType(1);
        // With a single card, the header says binding is not needed, and the card is marked with
        // binding type "3".
        if(size==1){
          headerInfo.setMsg("你共有积分卡1张,不需要进行绑卡");
          for (CardInfo info : card_list) {
            if(info!=null){
              info.setType(2);
              info.setIs_binding_type("3");
            }
          }
        }else if(size>1){
          // Counts the cards whose binding type is "0", and at least two are needed to enable
          // binding. For example, 3 cards with 2 such cards gives the header "3 cards" and canBind
          // true. With only 1 such card, the header says that binding is impossible.
          int count=0;
          for (CardInfo info : card_list) {
            if(info!=null){
              String is_binding_type = info.getIs_binding_type();
              if("0".equals(is_binding_type)){
                count++;
              }
              info.setType(2);
            }
          }
          if(count==0){
            headerInfo.setMsg("你共有积分卡"+size+"张,没有一张符合绑卡标准,无法进行绑卡");
          }else if(count==1){
            headerInfo.setMsg("你共有积分卡"+size+"张,只有一张符合绑卡标准,无法进行绑卡");
          }else if(count>=2){
            headerInfo.setMsg("你共有积分卡"+size+"张");
            headerInfo.setCanBind(true);
          }
        }
        // The header is added even when the card list is empty, in which case it has no message.
        list.add(headerInfo);
        list.addAll(card_list);
      }
    }else if("1".equals(is_binding)){
      List<CardInfo> bind_card_list = bindCardList.getBind_card_list();
      //已经绑卡的列表
      if(bind_card_list!=null&&bind_card_list.size()>0){
        CardInfo headerInfo = new CardInfo();
        headerInfo.setType(1);
        headerInfo.setMsg(bindCardList.getBind_msg());
        list.add(headerInfo);
        for (CardInfo cardInfo2 : bind_card_list) {
          cardInfo2.setType(3);
        }
        list.addAll(bind_card_list);
      }
      //未绑卡的列表
      List<CardInfo> no_bind_card_list = bindCardList.getNo_bind_card_list();
      if(no_bind_card_list!=null&&no_bind_card_list.size()>0){
        CardInfo headerInfo = new CardInfo();
        headerInfo.setType(1);
        headerInfo.setMsg(bindCardList.getNo_bind_msg());
        list.add(headerInfo);
        for (CardInfo cardInfo2 : no_bind_card_list) {
          cardInfo2.setType(2);
        }
        list.addAll(no_bind_card_list);
      }
    }
    ListView lv = (ListView) findViewById(R.id.lv);
    // A visible list means an adapter was set on an earlier call, so that adapter is reused.
    // Otherwise the list is shown and gets a new adapter.
    if(lv.getVisibility()==View.VISIBLE){
      CardListAdapter adapter = (CardListAdapter) lv.getAdapter();
      if(adapter!=null){
        adapter.setData(list);
        adapter.notifyDataSetChanged();
      }
    }else{
      lv.setVisibility(View.VISIBLE);
      CardListAdapter adapter = new CardListAdapter(this);
      lv.setAdapter(adapter);
      adapter.setData(list);
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onBind(List<CardInfo> canBindCardList) {
    // Joins card numbers with commas. For example, cards "A" and "B" give "A,B", and an empty list
    // gives "".
    StringBuilder card_no = new StringBuilder();
    for (CardInfo info : canBindCardList) {
      card_no.append(card_no.length() == 0 ? "" : ",").append(info.getCard_no());
    }
    Map<String, String> params = new HashMap<String, String>();
    params.put("card_no", card_no.toString());
    // The binding response comes back through the API_NO_V2_CARD_BINDING case, which redraws the
    // list.
    TaskMethod.API_NO_V2_CARD_BINDING.newRequest(params, this, this).start();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode){
      case REQUEST_CODE_BIND:
        switch(resultCode){
          
        }
    }
  }
}
