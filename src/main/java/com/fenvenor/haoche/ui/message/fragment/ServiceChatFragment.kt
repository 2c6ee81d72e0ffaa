package com.fenvenor.haoche.ui.message.fragment

import androidx.fragment.app.Fragment

/**
 * The customer-service tab of MessageActivity.
 */
class ServiceChatFragment : Fragment()
