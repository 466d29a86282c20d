/*
 * Lists the departments from a map of DepartmentPerm and sends the selected ones to the host
 * activity when Add is pressed. newInstance turns the map into JSON in the arguments, and onCreate
 * turns it back into a HashMap with Gson. onCreateView binds deptRv and the Add button, and
 * onActivityCreated, which comes later, builds the ProfileDeptAdapter on the parsed map. The host
 * activity must implement OnFragmentInteractionListener, or attaching throws.
 */
package com.valmeza.android.docrepo.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.reflect.TypeToken
import com.valmeza.android.docrepo.R
import com.valmeza.android.docrepo.adapters.ProfileDeptAdapter
import com.valmeza.android.docrepo.application.DRContext
import com.valmeza.android.docrepo.models.permissionmodel.DepartmentPerm
import com.valmeza.android.docrepo.network.DRGsonFactory
import com.valmeza.android.utils.base.PagerFragment
import com.valmeza.android.utils.views.RSPButton
import com.valmeza.android.utils.views.recycler.RSPEmptySupportRecyclerView

import java.util.HashMap
import java.util.HashSet

class DocDepartFragment : PagerFragment() {
    private var listener: OnFragmentInteractionListener? = null
    private var selDeptMap: HashMap<String, DepartmentPerm>? = null
    lateinit var deptRv: RSPEmptySupportRecyclerView

    private fun initDeptAdapter() {
        // An empty map is replaced by a new empty HashMap; a null map, from an argument that was
        // never given, reaches the adapter as null.
        if (selDeptMap?.isEmpty() == true) {
            selDeptMap = HashMap(0)
        }
        deptRv.adapter = ProfileDeptAdapter(selDeptMap)
    }

    private fun onButtonPressed() {
        // The selected set is read from the adapter when the button is pressed, so it reflects the
        // taps made so far.
        if (deptRv.adapter is ProfileDeptAdapter) {
            listener?.onFragmentInteraction((deptRv.adapter as ProfileDeptAdapter).selectedDeptSet)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDeptAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is checked here so that onButtonPressed can call the listener without further
        // checks.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The context is already set at this point because onAttach runs before onCreate. The
        // TypeToken keeps the generic key and value types for Gson.
        arguments?.getString(ARG_SEL_PROFILE_DEPT_MAP)?.let { selDeptMapStr ->
            context?.let { cntxt ->
                selDeptMap = DRGsonFactory(cntxt).getGSONParser().create().fromJson<HashMap<String, DepartmentPerm>?>(selDeptMapStr,
                        object : TypeToken<HashMap<String, DepartmentPerm>?>() {

                        }.type)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.fragment_doc_depart, container, false)
        val contentView = addIntoMainView(inflater, container, inflate)
        contentView?.findViewById<RSPButton>(R.id.btnAdd)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onButtonPressed()
            }
        })
        // Throws if the content view or the deptRv view is missing. deptRv must be set before
        // initDeptAdapter runs.
        deptRv = contentView?.findViewById(R.id.deptRv)!!
        return contentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // After detaching, pressing Add reports nothing because the listener is null.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(selectedDepts: HashSet<DepartmentPerm>)
    }

    companion object {
        private const val ARG_SEL_PROFILE_DEPT_MAP = "ARG_SEL_PROFILE_DEPT_MAP"

        @JvmStatic
        fun newInstance(selDeptMap: HashMap<String, DepartmentPerm>?): DocDepartFragment = DocDepartFragment().apply {
            arguments = Bundle().apply {
                // A null map adds no key, so onCreate leaves selDeptMap null. The application
                // context is used because the fragment has no context yet.
                selDeptMap?.run {
                    putString(ARG_SEL_PROFILE_DEPT_MAP, DRGsonFactory(DRContext.getAppContext()).getGSONParser().create().toJson(this))
                }
            }
        }
    }
}
