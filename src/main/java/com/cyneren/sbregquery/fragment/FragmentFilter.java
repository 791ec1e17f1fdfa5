/*
 * Presents a frameless filter dialog with a three-tab drop-down menu: a status list, a category
 * grid and an industry grid. onStart reads the string arrays and builds Selectedable lists for
 * categories and industries, then initView rebuilds the three popup views and installs them in the
 * DropDownMenu. A tap on a status sends its label under "status". The OK buttons of both grids
 * serialize the selected items with Gson and send them under "category". Each of these choices
 * dismisses the dialog, as do the close icon and a tap on the transparent content area.
 */
package com.cyneren.sbregquery.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.cyneren.sbregquery.R;
import com.cyneren.sbregquery.adapter.CategoryDropDownAdapter;
import com.cyneren.sbregquery.adapter.IndustryDropDownAdapter;
import com.cyneren.sbregquery.adapter.ListDropDownAdapter;
import com.cyneren.sbregquery.base.BaseDialogFragment;
import com.cyneren.sbregquery.entity.Selectedable;
import com.cyneren.sbregquery.util.ResUtils;
import com.cyneren.sbregquery.view.CallBack;
import com.cyneren.sbregquery.view.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentFilter extends BaseDialogFragment {
    /**
     * callback is set in onAttach from the host activity, and it is checked for null before every
     * send.
     */
    private CallBack callback;
    @BindView(R.id.iv_filter_close)
    ImageView ivFilterClose;
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * The tab titles are in the same order as the three views initView adds to popupViews: status,
     * category, industry.
     */
    private String headers[] = {"按状态", "按分类", "按行业"};
    private List<View> popupViews = new ArrayList<>();
    private ListDropDownAdapter statusAdapter;
    private CategoryDropDownAdapter categoryAdapter;
    private IndustryDropDownAdapter industryAdapter;

    Unbinder unbinder;
    @BindView(R.id.tv_filter_title)
    TextView tvFilterTitle;
    private String[] search_status;
    private String[] search_category;
    private String[] search_industry;
    private List<Selectedable> categoryList;
    private List<Selectedable> industryList;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (CallBack) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        // STYLE_NO_FRAME with a Holo Light theme gives a window without the standard frame.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.fragment_filter, container);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        search_status = getResources().getStringArray(R.array.search_status);
        search_category = getResources().getStringArray(R.array.search_class);
        categoryList=new ArrayList<>();
        // The loop starts at 1, so the first entry of search_class is skipped. An array of n
        // entries yields n - 1 categories with ids 1 to n - 1, each including only its own id. For
        // example, entry 3 becomes a Selectedable with id 3 and include {3}.
        for (int i = 1; i <search_category.length; i++) {
            Selectedable selectedable=new Selectedable();
            selectedable.setId(i);
            selectedable.setName(search_category[i]);
            selectedable.setSelected(false);
            selectedable.setInclude(new int[]{i});
            categoryList.add(selectedable);
        }

        search_industry = getResources().getStringArray(R.array.search_industry);
        industryList=new ArrayList<>();
        // Industries start at index 0. Each include array comes from row i of
        // industry_category_mapping through ResUtils, which links an industry to the category ids
        // listed in that row.
        for (int i = 0; i <search_industry.length; i++) {
            Selectedable selectedable=new Selectedable();
            selectedable.setId(i);
            selectedable.setName(search_industry[i]);
            selectedable.setSelected(false);
            selectedable.setInclude(ResUtils.getResIdArray(getActivity(),i,R.array.industry_category_mapping));
            industryList.add(selectedable);
        }
        // onStart runs every time the dialog becomes visible again. Each time, both lists are
        // rebuilt with nothing selected and initView replaces all the popups.
        initView();
    }

    private void initView() {
        // The list is cleared first because initView runs on every onStart. Without the clear,
        // popupViews would grow past the three header titles.
        popupViews.clear();
        //状态
        View statusView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drop_status, null);
        ListView lv_status=statusView.findViewById(R.id.lv_filter);
        statusAdapter = new ListDropDownAdapter(getActivity(),Arrays.asList(search_status));
        lv_status.setAdapter(statusAdapter);
        ViewGroup.LayoutParams layoutParams= lv_status.getLayoutParams();
        // The list height is set to the full display height in pixels, read through the older
        // Display.getHeight call.
        layoutParams.height= ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        lv_status.setLayoutParams(layoutParams);
        lv_status.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes search_status directly, which is valid because the adapter was
                // built from the same array in the same order.
                statusAdapter.setCheckItem(position);
                if(callback!=null){
                    callback.sendMessage("status",search_status[position]);
                }
                mDropDownMenu.closeMenu();
                getDialog().dismiss();
            }
        });
        popupViews.add(statusView);

        //分类
        View categoryView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drop_category, null);
        GridView gv_category = categoryView.findViewById(R.id.gv_filter);
        categoryAdapter=new CategoryDropDownAdapter(getActivity(),categoryList);
        gv_category.setAdapter(categoryAdapter);
        gv_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap in the grid only toggles the selection. Nothing is sent until OK is
                // pressed.
                categoryAdapter.setCheckItem(position);
            }
        });

        TextView tvCategoryOk=categoryView.findViewById(R.id.tv_filter_ok);
        tvCategoryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message sent is the Gson JSON form of whatever getSelectedItems returns.
                List<Selectedable> selectedables=categoryAdapter.getSelectedItems();
                Gson gson=new Gson();
                if(callback!=null){
                    callback.sendMessage("category",gson.toJson(selectedables));
                }
                getDialog().dismiss();
            }
        });

        TextView tvCategoryReset=categoryView.findViewById(R.id.tv_filter_reset);
        tvCategoryReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // resetAll clears the grid's selection and leaves the dialog open.
                categoryAdapter.resetAll();
            }
        });
        popupViews.add(categoryView);

        //行业
        View industryView = LayoutInflater.from(getActivity()).inflate(R.layout.menu_drop_industry, null);
        GridView gv_industry = industryView.findViewById(R.id.gv_filter);
        industryAdapter=new IndustryDropDownAdapter(getActivity(),industryList);
        gv_industry.setAdapter(industryAdapter);
        // The industry grid starts with item 0 checked, while the category grid starts with
        // nothing checked.
        industryAdapter.setCheckItem(0);
        gv_industry.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                industryAdapter.setCheckItem(position);
            }
        });

        TextView tvIndustryOk=industryView.findViewById(R.id.tv_filter_ok);
        tvIndustryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Selectedable> selectedables=industryAdapter.getSelectedItems();
                Gson gson=new Gson();
                if(callback!=null){
                    // Industry selections are sent under the same "category" key as category
                    // selections. The receiver gets Selectedable lists in both cases, and their
                    // include arrays hold category ids.
                    callback.sendMessage("category",gson.toJson(selectedables));
                }
                getDialog().dismiss();
            }
        });

        TextView tvIndustryReset=industryView.findViewById(R.id.tv_filter_reset);
        tvIndustryReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                industryAdapter.reset();
            }
        });
        popupViews.add(industryView);


        // A transparent, full-size content view sits beneath the tabs. A tap on it dismisses the
        // dialog, so tapping outside an open menu closes the filter.
        TextView contentView = new TextView(getActivity());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView.setBackgroundColor(Color.TRANSPARENT);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        //init dropdownview
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    @OnClick(R.id.iv_filter_close)
    public void close(){
        getDialog().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
