/*
 * A compound text field: a LinearLayout that inflates an EditText and a clear Button from a
 * layout, applies optional size and hint attributes, and wraps common EditText settings. A text
 * watcher shows the clear button only while the field has text. Tapping the button empties the
 * field, which hides the button again through the same watcher. Constructors must run init before
 * initAttrs, since the attributes act on views that init looks up.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.zhagen.R;
import com.galveto.zhagen.util.StringUtils;

/**
 *
 * @description: 自定义输入框，点击清空  长度 输入类型（电话、文本）
 */
public class EditTextInput extends LinearLayout{

    /**
     * Both fields are set in init from the inflated layout and are not reassigned afterwards.
     */
    private EditText mInput;
    private Button mCleanInput;

    public EditTextInput(Context context) {
        super(context);
        init();
    }
    public EditTextInput(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
        // Order matters: initAttrs resizes mCleanInput and styles mInput, which are null until
        // init has run.
        initAttrs(context,attrs);
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        inflater.inflate(R.layout.edit_text_input,this);
        mInput = (EditText) findViewById(R.id.et_input);
        mCleanInput = (Button) findViewById(R.id.btn_clear_input);

        String content = mInput.getText().toString();
        // Starting visibility follows StringUtils.nullStrToEmpty on the inflated text; the watcher
        // keeps it in step afterwards.
        if (!StringUtils.nullStrToEmpty(content)) {
            mCleanInput.setVisibility(VISIBLE);
        } else {
            mCleanInput.setVisibility(INVISIBLE);
        }

        initListener();
    }

    private void initAttrs(Context context, AttributeSet attrs) {

        // Attributes are read by index within the EditTextInput styleable; -1 means the attribute
        // is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EditTextInput);
        // 清空按钮高度
        int cleanBtnHeight = typedArray.getDimensionPixelOffset(R.styleable.EditTextInput_cleanBtnHeight, -1);
        // Sizes come through getDimensionPixelOffset, so they are already in pixels.
        if (-1 != cleanBtnHeight){
            setViewHeight(mCleanInput,cleanBtnHeight);
        }
        // 清空按钮宽度
        int cleanBtnWidth = typedArray.getDimensionPixelOffset(R.styleable.EditTextInput_cleanBtnWidth, -1);
        if (-1 != cleanBtnWidth){
            setViewWidth(mCleanInput,cleanBtnWidth);
        }
        // 输入文字大小
        int inputSize = typedArray.getDimensionPixelOffset(R.styleable.EditTextInput_inputTextSize, -1);
        if (-1 != inputSize){
            // The attribute was read as pixels, so the size unit must be COMPLEX_UNIT_PX and not
            // the default sp.
            mInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputSize);
        }
        // 输入提示
        String inputHint = typedArray.getString(R.styleable.EditTextInput_inputHint);

        // With no inputHint attribute, getString returns null, which clears any hint set in the
        // layout.
        mInput.setHint(inputHint);
    }

    private void initListener() {
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // TextUtils.isEmpty treats null and "" alike as empty.
                if (!TextUtils.isEmpty(s.toString())) {
                    mCleanInput.setVisibility(VISIBLE);
                } else {
                    mCleanInput.setVisibility(INVISIBLE);
                }
            }
        });

        mCleanInput.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null text fires the watcher with empty text, which hides this button.
                mInput.setText(null);
            }
        });
    }

    /**
     * 设置数字输入框内容限制
     * @param scope
     * @Description
     */
    public void setScope(String scope) {
        // Only characters in scope are accepted, and this replaces any earlier key listener.
        mInput.setKeyListener(DigitsKeyListener.getInstance(scope));
    }

    public void setTextColor(int color) {
        mInput.setTextColor(color);
    }

    public void setHintText(String hintText){
        mInput.setHint(hintText);
    }

    public void setText(String text){
        mInput.setText(text);
    }

    public void setTypePhone() {
        mInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setTypeText() {
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
    }

    public void setMaxLength(int length) {
        // Replaces the whole filter array, so any filter set before is dropped.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    /**
     * 获取输入框
     * @return
     * @Description
     */
    public EditText getEditText(){
        // Callers get the inner EditText itself, so listeners or input types set on it bypass this
        // wrapper.
        return mInput;
    }

    public String getContent(){
        // Leading and trailing whitespace is trimmed from the returned text.
        return mInput.getText().toString().trim();
    }
    public void setContent(String text){
        mInput.setText(text);
    }

    /**
     * 以代码方式修改组件的宽度
     * @param view
     * @param width
     * @Description
     */
    private void setViewWidth(View view, int width){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only LinearLayout and RelativeLayout params are changed; with any other type the view is
        // left as it was.
        if (lp instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            ll.width = width;
            view.setLayoutParams(ll);
        } else if (lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) lp;
            rl.width = width;
            view.setLayoutParams(rl);
        }
    }

    /**
     * 以代码方式修改组件的高度
     * @param view
     * @param height
     * @Description
     */
    private void setViewHeight(View view, int height){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Same dispatch as setViewWidth, applied to the height.
        if (lp instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) lp;
            ll.height = height;
            view.setLayoutParams(ll);
        } else if (lp instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) lp;
            rl.height = height;
            view.setLayoutParams(rl);
        }
    }
}
